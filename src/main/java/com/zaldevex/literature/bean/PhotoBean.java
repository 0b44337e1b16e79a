/*
 * Holds one File in a public field with no accessors; it is null until assigned.
 */
package com.zaldevex.literature.bean;

import java.io.File;

public class PhotoBean {
    public File path;
}
