/*
 * Accepts regular files whose names end in one of the listed video extensions, ignoring case; .GIF
 * is listed too, so GIF files pass this filter as well as the image one.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class VideoFileFilter implements FileFilter {
    private String videoExtensions[];

    public VideoFileFilter()
    {
        videoExtensions = (new String[] {
            "M4V", ".WMV", ".3GP", ".AAF", ".GIF", ".ASF", ".AVCHD", ".CAM", ".DAT", ".DSH", 
            ".FLV", ".M1V", ".M2V", ".FLA", ".FLR", ".SOL", ".M4V", ".WRAP", ".MNG", ".MOV", 
            ".MPEG", ".MPG", ".MPE", ".MXF", ".ROQ", ".NSV", ".OGG", ".RM", ".SVI", ".SMI", 
            ".SWF", ".AVI", ".MKV", ".MP4"
        });
    }

    @Override
    public final boolean accept(File file)
    {
        if(!file.isFile())
            return false;
        String extensions[] = videoExtensions;
        int count = extensions.length;
        for(int i=0;i<count;i++)
        {
            String s = extensions[i];
            // Both the name and the extension are lowercased, so "clip.Mp4" matches ".MP4".
            if(file.getName().toLowerCase().endsWith(s.toLowerCase()))
                return true;
        }
        return false;
    }
}
