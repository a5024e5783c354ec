/*
 * Plain holder of a url and two public ints, h and w.
 */
package com.caldeto.userapp.bean;

public class PhotoInfo {
    public int h;
    public String url;
    public int w;

}
