// Stand-in for the image loader the first commit calls under obfuscated com.SBSB names (not
// served on Maven Central): only the names PushApplication and DisplayOptionsFactory use.
package com.SBSB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.SBSB;

/**
 * An object PushApplication hands to the configuration builder. It holds nothing.
 */
public class JJJJJ {

    public JJJJJ() {
    }
}
