// Stand-in for the image loader the first commit calls under obfuscated com.SBSB names (not
// served on Maven Central): only the names PushApplication and DisplayOptionsFactory use.
package com.SBSB.XBXBXBXBXBBXBXBXBXBB.SBSB.XBXBXBXBXBBXBXBXBXBB;

/**
 * The value DisplayOptionsFactory passes to the options builder.
 */
public enum YYYYYYYJJJJJJJJJJJJJJJJ {
    NONE
}
