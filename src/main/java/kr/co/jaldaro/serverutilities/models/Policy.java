/*
 * Holds server policy: language, package data, service and templates keyed by id. templatesId
 * carries the display order, and getOrderedTemplates joins the two structures.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class Policy implements Serializable{

	static final long serialVersionUID = 1l;

	public String languageCode;
	
	public PackageData packageData;
	
	public Service service;
	
	public ArrayList<Integer> templatesId = new ArrayList<Integer>();
	
	public HashMap<Integer, Template> templates;

	public Policy () {
		
		this.templates = new HashMap<Integer, Template>();
	}
	
	//
	// returns the templates in the order of templatesId
	//
	public final Collection<Template> getOrderedTemplates () {
		
		ArrayList<Template> outValue = new ArrayList<Template>();
		
		if (this.templatesId != null && this.templates != null) {
			
			for (int i=0; i<this.templatesId.size(); i++) {
				
				int templateId = this.templatesId.get(i);
				Template t = this.templates.get(templateId);
				// Ids without a map entry are skipped silently, so the result can be shorter than
				// templatesId.
				if (t != null) {
					outValue.add(t);
				}
			}
		}
		
		// A null templates map gives null. A null templatesId with a valid map gives an empty
		// list.
		if (this.templates != null) return outValue;
		else                        return null;
	}
	
	public final void markTemplateOld (int templateId) {
		
		// An unknown id is a no-op. A null templates map would throw here.
		Template t = this.templates.get(templateId);
		
		if (t != null) {
			
			t.isOld = true;
		}
	}
}
