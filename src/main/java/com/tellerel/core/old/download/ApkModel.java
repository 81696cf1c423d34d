/*
 * Serializable holder of a download's icon url and display name.
 */
package com.tellerel.core.old.download;

import java.io.Serializable;

public class ApkModel implements Serializable {
    public String iconUrl;
    public String name;
}
