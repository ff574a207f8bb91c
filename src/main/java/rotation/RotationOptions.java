package rotation;

/**
 * How a decoded image is to be rotated.
 */
public class RotationOptions {
}
