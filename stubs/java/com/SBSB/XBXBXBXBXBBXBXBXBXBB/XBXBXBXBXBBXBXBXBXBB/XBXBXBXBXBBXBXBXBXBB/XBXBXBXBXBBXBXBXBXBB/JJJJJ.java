// Stand-in for the image loader the first commit calls under obfuscated com.SBSB names (not
// served on Maven Central): only the names PushApplication and DisplayOptionsFactory use.
package com.SBSB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB;

import java.io.File;

/**
 * An object PushApplication hands to the configuration builder. It keeps the directory it is
 * made with.
 */
public class JJJJJ {

    final File dir;

    public JJJJJ(File dir) {
        this.dir = dir;
    }
}
