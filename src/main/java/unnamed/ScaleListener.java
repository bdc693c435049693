package unnamed;

import com.etiennelawlor.discreteslider.library.ui.DiscreteSlider;

/**
 * Hears the overlay size slider of the new-drawing dialog: onScaleSelected gets the position the user moved
 * it to.
 */
public interface ScaleListener extends DiscreteSlider.OnDiscreteSliderChangeListener {
}
