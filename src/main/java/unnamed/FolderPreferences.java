package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class FolderPreferences {
 
    public SharedPreferences preferences;
    
    /**
     * Instantiates a new instance of the folder preferences.
     * 
     * @param context A {@link Context} object.
     */
    public FolderPreferences(Context context) 
    {
        // Private to this app. Every instance opens the same preference file.
        this.preferences = context.getSharedPreferences("com.kbeanie.multipicker.preferences", Context.MODE_PRIVATE);
    }
    
    /**
     * Stores the folder name in the preferences.
     * 
     * @param name The name of the folder.
     */
    public final void setFolderName(String name) 
    {
        // apply() writes asynchronously and reports no error. A null name removes the entry.
        preferences.edit().putString("folder_name", name).apply();
    }
    
}
