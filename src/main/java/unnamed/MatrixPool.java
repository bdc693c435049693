package unnamed;

import android.graphics.Matrix;

final class MatrixPool extends Pool<Matrix> {
    
    /**
     * Creates a new {@link Matrix} object.
     * 
     * @return A newly created object.
     */
    @Override
    protected final Matrix create() 
    {
        return new Matrix();
    }

    /**
     * Matrix.reset() restores the identity matrix before the instance is reused.
     */
    @Override
    protected final void reset(Matrix item) 
    {
        item.reset();
    }

}
