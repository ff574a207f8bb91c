package slider;

/**
 * The thumb of a slider, as CompatUtils' slider members take it.
 */
public class SliderThumb {
}
