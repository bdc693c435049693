/*
 * Type key with no members that stands for the ScanlineIntBuffer type.
 */
package unnamed;

final class ScanlineIntBufferKey implements TypeKey<ScanlineIntBuffer> {
    
}
