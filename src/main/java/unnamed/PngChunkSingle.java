/*
 * Base for chunk types that compare by id alone. equals needs the same concrete class and equal
 * ids, and hashCode uses only the id, so two chunks of one class are equal whatever their parsed
 * contents.
 */
package unnamed;

import ar.com.hjg.pngj.ImageInfo;

public abstract class PngChunkSingle
	extends Chunk {
	protected PngChunkSingle(String chunkId, ImageInfo imgInfo) {
		super(chunkId, imgInfo);
	}
	
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		} else if(obj == null) {
			return false;
		} else if(this.getClass() != obj.getClass()) {
			return false;
		} else {
			PngChunkSingle other = (PngChunkSingle) obj;
			if(this.id == null) {
				if(other.id != null) {
					return false;
				}
			}else if(!this.id.equals(other.id)) {
				return false;
			}
			
			return true;
		}
	}
	
	@Override
	public int hashCode() {
		int idHash = this.id == null ? 0 : this.id.hashCode();
		return 31 + idHash;
	}
}
