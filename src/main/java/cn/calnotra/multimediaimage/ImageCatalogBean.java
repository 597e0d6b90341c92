/*
 * Holds one image folder's name and the path of its cover image.
 */
package cn.calnotra.multimediaimage;

public class ImageCatalogBean {
    public String mFileName = "";
    public String mImagePath = "";
}
