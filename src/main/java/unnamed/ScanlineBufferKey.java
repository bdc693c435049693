/*
 * Type key with no members that stands for the ScanlineBuffer type.
 */
package unnamed;

final class ScanlineBufferKey implements TypeKey<ScanlineBuffer> {
    
}
