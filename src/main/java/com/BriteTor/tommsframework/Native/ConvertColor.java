/*
 * Converts camera YUV 4:2:0 frames between chroma layouts and to packed ARGB ints, using Java
 * loops and native routines from the ColorConvert library. The crop conversions take an inclusive
 * left/top/right/bottom rectangle and return one int per pixel. The in-place methods rewrite the
 * caller's array and do nothing when its length is not width*height*3/2. The two convert methods
 * return a new frame rotated by 0, 90, 180 or 270 degrees and mirrored according to the camera.
 */
package com.BriteTor.tommsframework.Native;

import android.support.annotation.NonNull;

import java.io.IOException;

public class ConvertColor {
	private static final String TAG = "ConvertColor";
	static {
		System.loadLibrary("ColorConvert");
	}
	
	private static native int nativeI420ToRGBA(byte[] srcData,int[] dstRGBA,int strideRGBA,int left,int top,int srcWidth,int srcHeight,int width,int height);
	public void I420ToRGBA() {
	}
	private static native int nativeNV12ToRGBA(byte[] srcData,int[] dstRGBA,int strideRGBA,int left,int top,int srcWidth,int srcHeight,int width,int height);
	
	/**
	 * Centers u and v on 128 and applies fixed float coefficients. Each channel is truncated to
	 * int and clamped to 0..255, then packed with alpha 0xff above R, G and B. Example: y=100 with
	 * u=v=128 gives r=g=b=100, so 0xff646464.
	 */
	private static int YUVToRGB(final int y, int u, int v) {
        u -= 128;
        v -= 128;
        int r = (int)(y + 1.139830f*v);
        int g = (int)(y - 0.394850f*u-0.58060f*v);
        int b = (int)(y + 2.0321100f*u);
        if(r>255) r=255; // clip
        else if(r<0)      r=0;
        if(g>255) g=255; 
        else if(g<0)      g=0;
        if(b>255) b=255;
        else if(b<0)      b=0;
        return 0xff000000 | (r<<16) | (g<<8) | b;
    }
	
	/**
	 * Java counterpart of NV12ToRGBA. The crop bounds are inclusive, so the result holds
	 * (right-left+1)*(bottom-top+1) pixels, stored row by row from the crop's top-left corner.
	 */
	public static int[] NV12ToRGBA_J(final byte[] data,final int srcWidth,final int srcHeight,int left,int top,int right,int bottom) {
		int halfWidth = srcWidth/2;
		int[] rgba = new int[(right-left+1) * (bottom-top+1)];
		for (int j=top; j<=bottom; j++ ) {
			for (int i=left; i<=right; i++ ) {
				// Interleaved chroma follows the srcWidth*srcHeight luma bytes, and one U,V pair
				// serves each 2x2 block, found at chroma row j/2 and even offset (i/2)*2. Example:
				// with srcWidth=4 and srcHeight=2, pixel i=3, j=1 reads Y at 7, U at 10 and V at
				// 11.
				rgba[(j-top)*(right-left+1)+(i-left)] = YUVToRGB(data[j*srcWidth+i]&0xff, (data[srcHeight*srcWidth+(j/2)*2*halfWidth+(i/2)*2]&0xff), (data[srcHeight*srcWidth+(j/2)*2*halfWidth+(i/2)*2+1]&0xff));
			}
		}
		return rgba;
	}
	
	public static int[] NV12ToRGBA(final byte[] srcData,final int srcWidth,final int srcHeight,int left,int top,int right,int bottom) {
		int[] dstRGBA = new int[(right-left+1)*(bottom-top+1)];
		int[] rgba = null;
		// The stride is given in bytes, four per output pixel. Any non-zero native status returns
		// null rather than a partly filled array.
		if ( nativeNV12ToRGBA(srcData,dstRGBA,(right-left+1)*4,left,top,srcWidth,srcHeight,right-left+1,bottom-top+1) != 0 ) {
			return null;
		}else {
			rgba = dstRGBA;
		}
		return rgba;
	}
	
	public static int[] I420ToRGBA(final byte[] srcData,final int srcWidth,final int srcHeight,int left,int top,int right,int bottom) {
		int[] dstRGBA = new int[(right-left+1)*(bottom-top+1)];
		int[] rgba = null;
		if ( nativeI420ToRGBA(srcData,dstRGBA,(right-left+1)*4,left,top,srcWidth,srcHeight,right-left+1,bottom-top+1) != 0 ) {
			return null;
		}else {
			rgba = dstRGBA;
		}
		return rgba;
	}
	
	private static native void nativeNV21ToNV12(final byte[] data,final int width,final int height);
	
	/**
	 * Exchanges the two bytes of every chroma pair in place, which turns V,U order into U,V.
	 */
	public static void NV21ToNV12_J(byte[] data,int width,int height) {
		if ( data.length != width*height+width*height/2 ) {
			return;
		}
		for( int i = width*height;i < data.length;i+=2 ) {
			byte temp = (byte) (data[i] & 0xFF);
			data[i] = (byte) (data[i+1] & 0xFF);
			data[i+1] = (byte) (temp & 0xFF);
		}
	}
	
	public static void NV21ToNV12(byte[] data,int width,int height) {
		if ( data.length != width*height+width*height/2 ) {
			return;
		}
		nativeNV21ToNV12(data,width,height);	
	}
	
	/**
	 * The flags choose in-place steps: isSwapYUV exchanges the bytes of each chroma pair, and
	 * isFront mirrors every luma and chroma row horizontally. With both flags the steps run as one
	 * fused pass; with neither, the array is unchanged.
	 */
	public static void NV21ToNV12_J(byte[] data,int width,int height,boolean isSwapYUV,boolean isFront) {
		if ( data.length != width*height+width*height/2 ) {
			return;
		}
		
		if ( isFront && isSwapYUV ) {
			// Swaps column j with width-1-j across the left half of each row; with an odd width
			// the middle byte stays in place.
			for (int i=0;i<height;i++) {
		        for(int j=0;j<width/2;j++) {
		            int index=i*width+j;
		            int k=(i+1)*width-1-j;
		            byte temp=data[index];
		            data[index]=data[k];
		            data[k]=temp;
		        }
			}
			
			int wh=width/2;
			int hh=height/2;
			int st=width*height;
			// Each of the height/2 chroma rows holds width/2 pairs. Pair j is exchanged with the
			// mirrored pair at width-2-j and the two bytes are crossed, so a single pass both
			// mirrors and swaps. Example: width=8 pairs j=0 with k=6 and j=2 with k=4.
			for (int i=0;i<hh;i++) {
		        for(int j=0;j<wh;j+=2) {
		            int index = i * width + st + j;
		            int k = (i + 1) * width + st - 2 - j;
		            byte temp = data[index];
		            byte temp1 = data[index+1];
		            
		            byte temp2 = data[k];
		            data[index] = data[k+1];
		            data[index+1] = temp2;
		            
		            data[k] = temp1;
		            data[k+1] = temp;
		        }
		    }
		}else {
			if ( isSwapYUV ) {
				for( int i = width*height;i < data.length;i+=2 ) {
					byte temp = data[i];
					data[i] = data[i+1];
					data[i+1] = temp;
				}
			}
			
			if ( isFront ) {
				for (int i=0;i<height;i++) {
			        for(int j=0;j<width/2;j++) {
			            int index=i*width+j;
			            int k=(i+1)*width-1-j;
			            byte temp=data[index];
			            data[index]=data[k];
			            data[k]=temp;
			        }
				}
				
				int wh=width/2;
				int hh=height/2;
				int st=width*height;
				// Mirrors the pairs the same way, but each pair keeps its own byte order.
				for (int i=0;i<hh;i++) {
			        for(int j=0;j<wh;j+=2) {
			            int index = i * width + st + j;
			            int k = (i + 1) * width + st - 2 - j;
			            byte temp = data[index];
			            byte temp1 = data[index+1];
			            byte temp2 = data[k];
			            byte temp3 = data[k+1];
			            data[index] = temp2;
			            data[index+1] = temp3;
			            data[k] = temp;
			            data[k+1] = temp1;
			        }
			    }
			}
		}		
	}
	
	/**
	 * Exchanges, byte for byte, the two quarter-size chroma planes that start at width*height and
	 * at width*height + width*height/4.
	 */
	public static void YV12toI420(byte[] data,int width,int height) {
		if ( data.length != width*height+width*height/2 ) {
			return;
		}
		
		int index = width*height;
		int k = width*height+width*height/4;
		int count = width*height/4;
		for( int i = 0;i < count;i++ ) {
			byte temp = data[index+i];
			data[index+i] = data[k+i];
			data[k+i] = temp;
		}
	}
	
	/**
	 * Planar counterpart of the five-argument NV21ToNV12_J: isSwapYUV exchanges the two chroma
	 * planes and isFront mirrors the luma and chroma rows.
	 */
	public static void YV12toI420(byte[] data,int width,int height,boolean isSwapYUV,boolean isFront) {
		if ( data.length != width*height+width*height/2 ) {
			return;
		}
		
		if ( isFront && isSwapYUV ) {
			for (int i=0;i<height;i++) {
		        for(int j=0;j<width/2;j++) {
		            int index=i*width+j;
		            int k=(i+1)*width-1-j;
		            byte temp=data[index];
		            data[index]=data[k];
		            data[k]=temp;
		        }
			}
			
			int index = width*height;
			int k = width*height+width*height/4;
			
			int wh=width/2;
			int hh=height/2;
			// Byte j of each first-plane row is swapped with byte wh-1-j of the same row in the
			// second plane, so the plane exchange and the mirroring happen with one move per byte.
			// Example: width=8 swaps first-plane column 0 with second-plane column 3.
			for (int i=0;i<hh;i++) {
		        for(int j=0;j<wh;j++) {
		            int n = i * wh + index + j;
		            int p = (i + 1) * wh + k - 1 - j;
		            byte temp = data[n];
		            data[n] = data[p];
		            data[p] = temp;
		        }
		    }
		}else {
			if ( isSwapYUV ) {
				int index = width*height;
				int k = width*height+width*height/4;
				int count = width*height/4;
				for( int i = 0;i < count;i++ ) {
					byte temp = data[index+i];
					data[index+i] = data[k+i];
					data[k+i] = temp;
				}
			}
			
			if ( isFront ) {
				for (int i=0;i<height;i++) {
			        for(int j=0;j<width/2;j++) {
			            int index=i*width+j;
			            int k=(i+1)*width-1-j;
			            byte temp=data[index];
			            data[index]=data[k];
			            data[k]=temp;
			        }
				}
				
				int index = width*height;
				int k = width*height+width*height/4;
				
				int wh=width/2;
				int kh=width/4;
				int hh=height/2;
				// Mirrors each chroma row inside its own plane, swapping j with wh-1-j for every j
				// below width/4, in both planes in the same loop.
				for (int i=0;i<hh;i++) {
			        for(int j=0;j<kh;j++) {
			            int n = i * wh + index + j;
			            int p = (i + 1) * wh + index - 1 - j;
			            
			            int n1 = i * wh + k + j;
			            int p1 = (i + 1) * wh + k - 1 - j;
			            byte temp = data[n];
			            byte temp1 = data[p];
			            byte temp2 = data[n1];
			            byte temp3 = data[p1];
			            data[n] = temp1;
			            data[p] = temp;
			            data[n1] = temp3;
			            data[p1] = temp2;
			        }
			    }
			}
		}	
	}
	
	/**
	 * Returns a rotated copy of a frame whose luma plane is followed by interleaved chroma pairs;
	 * the input data is only read.
	 */
	public static byte[] convertYUV420SemiPlanar(@NonNull final byte[] data, final int imageWidth, final int imageHeight, final int degrees, final boolean isFrontCam,final boolean isSwapYV) throws IOException
	{

	    if (degrees % 90 != 0 || degrees < 0 || degrees > 270)
	    {

	        throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
	    }


	    // The expected length is w*h luma bytes plus half as many chroma bytes; any other length
	    // throws IOException.
	    if (((imageWidth * imageHeight * 3) / 2) != data.length)
	    {

	        throw new IOException("provided width and height don't jive with the data length (" + data.length + "). Width: " + imageWidth + " height: " + imageHeight + " = data length: " + ((imageWidth * imageHeight * 3) / 2));
	    }


	    byte[] yuv = new byte[data.length];


	    final int frameSize = imageWidth * imageHeight;


	    // swap transposes the axes for 90 and 270, and yflip reverses rows for 180 and 270. xflip
	    // reverses columns for 0 and 270 on the front camera, and for 90 and 180 otherwise.
	    // Example: the back camera at 90 sends source (i, j) to column imageHeight-1-j, row i,
	    // which is a clockwise quarter turn.
	    boolean swap = (degrees % 180 != 0);
	    boolean xflip = isFrontCam ? (degrees % 270 == 0) : (degrees % 270 != 0);
	    boolean yflip = (degrees >= 180);



	    for (int j = 0; j < imageHeight; j++)
	    {

	        for (int i = 0; i < imageWidth; i++)
	        {


	            int y_index = (j * imageWidth) + i;


	            // Each chroma row is imageWidth bytes of pairs and covers two luma rows; clearing
	            // the low bit of i selects the first byte of the pair.
	            int u_index = frameSize + (j >> 1) * imageWidth + (i & ~1);

	            int v_index = u_index + 1;


	            int wOut = swap ? imageHeight : imageWidth;

	            int hOut = swap ? imageWidth : imageHeight;


	            int i_out = swap ? j : i;
	            
	            int j_out = swap ? i : j;


	            if (xflip)
	            {

	                i_out = wOut - i_out - 1;


	            }
	            if (yflip)
	            {

	                j_out = hOut - j_out - 1;

	            }


	            // With even dimensions, a 2x2 source block lands in a single output block, so each
	            // output pair is written four times with the same values.
	            int u_index_out = wOut * hOut + (j_out >> 1) * wOut + (i_out & ~1);

	            int v_index_out = u_index_out + 1;


	            int y_index_out = (j_out * wOut) + i_out;


	            yuv[y_index_out] = (byte) (data[y_index] & 0xFF);
	            if ( isSwapYV ) {
	            	yuv[u_index_out] = (byte) (data[v_index] & 0xFF);
		            yuv[v_index_out] = (byte) (data[u_index] & 0xFF);
	            }else {
	            	yuv[u_index_out] = (byte) (data[u_index] & 0xFF);
		            yuv[v_index_out] = (byte) (data[v_index] & 0xFF);
	            }


	        }


	    }


	    return yuv;


	}

	/**
	 * Uses the same rotation and flip rules as convertYUV420SemiPlanar, but for luma followed by
	 * two separate quarter-size chroma planes.
	 */
	public static byte[] convertYUV420Planar(@NonNull final byte[] data, final int imageWidth, final int imageHeight, final int degrees, final boolean isFrontCam,final boolean isSwapYV) throws IOException
	{

	    if (degrees % 90 != 0 || degrees < 0 || degrees > 270)
	    {

	        throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
	    }


	    if (((imageWidth * imageHeight * 3) / 2) != data.length)
	    {

	        throw new IOException("provided width and height don't jive with the data length (" + data.length + "). Width: " + imageWidth + " height: " + imageHeight + " = data length: " + ((imageWidth * imageHeight * 3) / 2));
	    }


	    byte[] yuv = new byte[data.length];



        final int frameSize = imageWidth * imageHeight;




        boolean swap = (degrees % 180 != 0);

        boolean xflip = isFrontCam ? (degrees % 270 == 0) : (degrees % 270 != 0);

        boolean yflip = (degrees >= 180);




        for (int j = 0; j < imageHeight; j++) {

            for (int i = 0; i < imageWidth; i++) {


                int y_index = (j * imageWidth) + i;


                // Each chroma plane has imageWidth/2 bytes per row and one row for every two luma
                // rows; the second plane starts frameSize/4 bytes after the first.
                int u_index = frameSize + ((j / 2) * (imageWidth / 2)) + (i / 2);

                int v_index = u_index + (frameSize / 4);


                int wOut = swap ? imageHeight : imageWidth;

                int hOut = swap ? imageWidth : imageHeight;


                int i_out = swap ? j : i;

                int j_out = swap ? i : j;


                if (xflip) {

                    i_out = wOut - i_out - 1;

                }

                if (yflip) {

                    j_out = hOut - j_out - 1;

                }


                int y_index_out = (j_out * wOut) + i_out;


                int u_index_out = frameSize + ((j_out / 2) * (wOut / 2)) + (i_out / 2);

                int v_index_out = u_index_out + (frameSize / 4);


                yuv[y_index_out] = (byte) (data[y_index] & 0xFF);
                // isSwapYV writes each source plane's byte into the other output plane.
                if ( isSwapYV ) {
                	yuv[u_index_out] = (byte) (data[v_index] & 0xFF);
    	            yuv[v_index_out] = (byte) (data[u_index] & 0xFF);
                }else {
                	yuv[u_index_out] = (byte) (data[u_index] & 0xFF);
    	            yuv[v_index_out] = (byte) (data[v_index] & 0xFF);
                }


            }


        }


	    return yuv;


	}
}
