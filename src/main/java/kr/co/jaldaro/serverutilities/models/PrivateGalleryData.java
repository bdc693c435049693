/*
 * Session state for a gallery user: identity, cookie, policy, accessories, canvas devices, online
 * data and Wi-Fi credentials, plus uploadedTemplates mapping template names to ids. The lookup
 * helpers scan accessoryList or canvasDevices, comparing accessory media by reference and device
 * MACs ignoring case. The pruning methods keep uploadedTemplates consistent with
 * policy.templatesId.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import kr.co.jaldaro.serverutilities.models.Accessory.AccessoryFile;

public class PrivateGalleryData implements Serializable{

	static final long serialVersionUID = 1l;
	
	public int UID;

	public String baseUrl;

	public String cookie;

	public String cuid;

	public String cups;
	
	public int userType;
	public String userName;
	
	public Policy policy;
	
	public int domainId;
	
	public ArrayList<Accessory> accessoryList;
	
	public ArrayList<CanvasDevice> canvasDevices;
	
	public CCOnlineData ccOnlineData;
	
	public String macAddr;
	
	public String publicTemplatePath;
	
	public int lastTemplateIdUploaded;
	
	public int lastTemplateIdFailed;
	
	public HashMap<String,Integer> uploadedTemplates;
	
	public String wifiPWD;
	
	public String wifiSSID;
	
	public String projectId;
	
	public ArrayList<Integer> unitIdsToSchedule;
	
	public String encryptedDeviceKey;
	
	public boolean isDeviceRegistered;
	
	public ArrayList<Integer> lastUploadedTemplateIds;

	/**
	 * Transient, so it is reset to 0 after deserialization.
	 */
	public transient int retryCount;
	
	public final int getTemplateIdByName (String templateName) {
	
		try {
			
			// Drops the extension, so "menu.gbf" becomes the key "menu". A name with no dot makes
			// substring throw; that, a null name or a null map all fall through to -1.
			templateName = templateName.trim().substring(0,templateName.lastIndexOf('.'));
		
			Integer templateId = this.uploadedTemplates.get(templateName);
			
			if(templateId != null){
				return templateId;
			}
			
		} catch (Exception e) {
			
			
		}
		
		return -1;
	}
	
	/**
	 * Returns the first accessory whose four media slots hold this exact object. accessoryList
	 * must not be null or this throws.
	 */
	public final Accessory findAccessoryByMedia (AccessoryFile accessoryFile) {
	
		for(int i = 0; i < accessoryList.size(); i++){  
		
			Accessory accessory = accessoryList.get(i);
			
			if(accessory.containsMedia(accessoryFile)){
				return accessory;
			}
		}
		
		return null;
	}
	
	public final boolean hasIconMedia (AccessoryFile accessoryFile) {

		// Size is read once, so the list must not change during the scan. A null accessoryList
		// throws.
		int size = this.accessoryList.size();

		for (int i=0; i<size; i+=1) {

			Accessory a = this.accessoryList.get(i);

			if (a.isIconMedia(accessoryFile)) return true;
		}

		return false;
	}

	public final boolean hasPreviewMedia (AccessoryFile accessoryFile) {

		// Same scan as hasIconMedia, but it checks only the preview slot.
		int size = this.accessoryList.size();

		for (int i=0; i<size; i+=1) {

			Accessory a = this.accessoryList.get(i);

			if (a.isPreviewMedia(accessoryFile)) return true;
		}

		return false;
	}
	
	/*
	 * returns the device whose MAC address matches, ignoring case
	 */
	public final CanvasDevice findCanvasDeviceByMac (String mac) {
		
		// A null device list or null MAC returns null instead of throwing.
		if(this.canvasDevices == null || mac == null) return null;
		
		for(CanvasDevice c : this.canvasDevices){
			if(c.unitMac.equalsIgnoreCase(mac))
				return c;
		}
		
		return null;
	} 
	
	/**
	 * Removes the uploadedTemplates entries whose id no longer appears in policy.templatesId. For
	 * example, {a=3, b=7} with templatesId [3] leaves {a=3}.
	 */
	public final void pruneUploadedTemplates () {  
		
		if (policy == null) return;
		
		// An empty templatesId returns early, so nothing is pruned in that case, rather than
		// clearing everything.
		if (this.uploadedTemplates == null || this.policy.templatesId == null || this.policy.templatesId.isEmpty()) return;
		  
		// Keys are collected first and removed afterwards. Removing from the map while iterating
		// its keySet would throw ConcurrentModificationException.
		ArrayList<String> pruneTemplates = new ArrayList<String>();
		 
		Set<String> keys = this.uploadedTemplates.keySet();
		

		for (String key : keys) {
			
			int val = this.uploadedTemplates.get(key);

			if (!this.policy.templatesId.contains(val)) {

				pruneTemplates.add(key);
			}
		}

		for (String key : pruneTemplates) {

			this.uploadedTemplates.remove(key);
		} 
		 
	}   
	
	/**
	 * Finds the key mapped to templateId and removes it. If several names share that id, only the
	 * last key seen is removed.
	 */
	public final void removeUploadedTemplate(int templateId) {

		if (this.uploadedTemplates != null) {
			
			String key = null;
			
			Set<String> keys = this.uploadedTemplates.keySet();

			for (String k : keys) {

				int val = this.uploadedTemplates.get(k);
				
				if (val == templateId) {
					
					key = k;
				}
			}
			
			if (key != null) this.uploadedTemplates.remove(key);
		}
	}  
}
