// Stand-in for the TakePhoto library's picked image (org.devio.takephoto), written from the
// project's callers; not the library's code.
package org.devio.takephoto.model;

import java.io.Serializable;

/** An image picked or taken, by the path of its original file. */
public class TImage implements Serializable {
    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
