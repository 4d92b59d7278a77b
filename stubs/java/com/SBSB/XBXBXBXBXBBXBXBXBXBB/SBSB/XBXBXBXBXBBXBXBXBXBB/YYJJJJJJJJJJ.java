// Stand-in for the image loader the first commit calls under obfuscated com.SBSB names (not
// served on Maven Central): only the names PushApplication and DisplayOptionsFactory use.
package com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB.XBXBXBXBXBBXBXBXBXBB;

/**
 * The value PushApplication passes to the configuration builder.
 */
public enum YYJJJJJJJJJJ {
    LIFO
}
