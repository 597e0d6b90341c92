/*
 * Wraps a native 16-byte block cipher, loaded when the class is first initialized, and builds a
 * record format and an encrypted-file format around it. SeedxInit hands a key to the native side;
 * Encoder pads data to a 16-byte multiple, writes a header byte and a little-endian size in front
 * of it, and encrypts it in place, while Decoder and DecoderNoHeader reverse that. The file
 * methods write a UTF-16LE marker string, then an encrypted record holding at most the first
 * TF_DOC_ENCRYPT_SIZE bytes, then the rest of the input unencrypted. DecryptFile and
 * IsEncryptedFile check that same layout.
 */
package com.BriteTor.tommsframework.Native;

import android.os.SystemClock;

import com.BriteTor.tommsframework.BitsByByte;
import com.BriteTor.tommsframework.ByteUtils;
import com.BriteTor.tommsframework.StringCodec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class libSeedx {
	static {
		// If the native library cannot be found, class initialization fails with
		// UnsatisfiedLinkError, so no method here can be used.
		System.loadLibrary("Seedx");
	}

	/**
	 * Upper bound on the encrypted prefix of a file, 10240 bytes; anything past it is stored as
	 * plain bytes.
	 */
	public static final int TF_DOC_ENCRYPT_SIZE = 1024*10;
	/**
	 * Written as UTF-16LE, so its 40 characters take 80 bytes at the start of every encrypted
	 * file.
	 */
	public static final String TF_ENCRYPTEDDATA = "AcmeSoftware Encrypted Data File Ver 1.7";

	private static final String TAG = libSeedx.class.getSimpleName();

	private native int JNISeedxInit(byte[] uid);
	private native int JNISeedxEncoder(byte[] buffer, int offset, int len);
	private native int JNISeedxDecoder(byte[] buffer, int offset, int len);

	// Video: only the first 512 bytes (block aligned) are processed
	public int encryptVideoData(byte[] buffer, int offset, int len) {
		// Returns -1 below one block. Otherwise 100 bytes are trimmed to 96, and any length over
		// 512 is clamped to 512; the native result is returned unchanged.
		return len < 16 ? -1 : encryptMediaData(buffer, offset, len <= 512 ? len - len % 16 : 512);
	}

	public int decryptVideoData(byte[] buffer, int offset, int len) {
		return len < 16 ? -1 : decryptMediaData(buffer, offset, len <= 512 ? len - len % 16 : 512);
	}

	// Audio: the whole block aligned part is processed
	public int encryptAudioData(byte[] buffer, int offset, int len) {
		// Trims to whole blocks, so 1000 bytes become 992 and the last 8 bytes are left untouched.
		return len < 16 ? -1 : encryptMediaData(buffer, offset, len - len % 16);
	}

	public int decryptAudioData(byte[] buffer, int offset, int len) {
		return len < 16 ? -1 : decryptMediaData(buffer, offset, len - len % 16);
	}

	public native int encryptMediaData(byte[] buffer, int offset, int len);
	public native int decryptMediaData(byte[] buffer, int offset, int len);

	public int SeedxInit(byte[] key) {
		return JNISeedxInit(key);
	}

	public int SeedxEncoder(byte[] buffer, int offset, int len) {
		return JNISeedxEncoder(buffer, offset, len);
	}

	public int SeedxDecoder(byte[] buffer, int offset, int len) {
		return JNISeedxDecoder(buffer, offset, len);
	}
	/* Header byte: random bits, encrypted flag and padding size; followed by a 4-byte data size and the data */
	private byte MakeHeader(int padding) {
		byte bval;
		if( padding < 0 || padding > 0x0F ) {
			bval = 0;
		} else {
			// The low field gets elapsedRealtime % 3 (0, 1 or 2), so equal inputs do not always
			// yield the same header byte. An out-of-range padding instead yields 0, whose flag bit
			// is clear, so GetHeaderValue later reports -1.
			bval = BitsByByte.setBits((byte)0, 0, 2, (int)(SystemClock.elapsedRealtime() % 3));
			bval = BitsByByte.setBits(bval, 3, 1, 1); // Encrypted Data
			bval = BitsByByte.setBits(bval, 4, 4, padding);
		}
		return bval;
	}

	public boolean IsEncrypted(byte chr) {
		int padding = GetHeaderValue(chr);
		// GetHeaderValue returns -1 when the flag bit is clear and a 4-bit value 0–15 otherwise,
		// so in effect only the flag bit decides the result.
		if (padding < 0 || padding > 0x0F)
			return false;

		return true;
	}

	public int GetHeaderValue(byte chr) {
		if( BitsByByte.getBits(chr, 3, 1) != 1 )
			return -1;
		
		return BitsByByte.getBits(chr, 4, 4);
	}

	public int Encoder(byte[] pData, int dataLen) {
		int padding;
		// Padding rounds up to the next multiple of 16: 37 gives 5, then (16-5)%16 = 11, so 48
		// bytes are encrypted and 53 are returned. A length of 32 gives (16-0)%16 = 0, with no
		// padding.
		padding = dataLen % 16;
		padding = (16 - padding) % 16;

		// The caller must have placed the data at index 5 and must leave room for up to 15 padding
		// bytes; those padding bytes are encrypted as they are already found in the array.
		pData[0] = MakeHeader(padding);	// Encrypted Header
		ByteUtils.writeIntLE(pData, 1, (dataLen + padding));

		SeedxEncoder(pData, 5, dataLen + padding);
		
		return (5 + dataLen + padding);
	}

	public int Decoder(byte[] pData, int off, int dataLen) {
		byte chr = pData[off];
		int size = ByteUtils.readIntLE(pData, 1+off);
		// Rejects a stored size that would run past either the given length or the array, counting
		// the 5 header bytes from off.
		if( size < 0 || size > dataLen - 5 || size > pData.length - 5 - off )
			return -1;
		if (GetHeaderValue(chr) < 0) {
			return -1;
		}

		SeedxDecoder(pData, 5 + off, size);

		// Strips the padding held in the header, so a size of 48 with padding 11 gives 37
		// plaintext bytes, decrypted in place at off+5.
		return size-GetHeaderValue(chr);
	}

	public int DecoderNoHeader(byte[] pData, int dataLen, int padding) {
		// Does no checking: the caller supplies the padding, and the data must start at index 0.
		SeedxDecoder(pData, 0, dataLen);

		return dataLen - padding;
	}

	/**
	 * Same result as String.equals for non-null strings: false on a length mismatch, true only if
	 * every char matches.
	 */
	private boolean CompareString(String str1, String str2) {
		boolean bRlt = false;
		int chrSize = str1.length();
		if (chrSize != str2.length()) {
			return bRlt;
		}
		int idx;
		for (idx=0; idx<chrSize; idx++) {
			if (str1.charAt(idx) != str2.charAt(idx)) {
				break;
			}
		}
		if (idx == chrSize) {
			bRlt = true;
		}
		
		return bRlt;
	}
	
	public boolean FileToEncodedFile(String strInFile, String strOutFile) throws Exception {
		boolean bRlt = false;
		int fHeaderSize = TF_ENCRYPTEDDATA.length() * 2;
		File inputFile = new File(strInFile);
		FileInputStream in = new FileInputStream(inputFile);
		
		File file = new File(strOutFile);
		File dir = file.getParentFile();
		if( !dir.exists() && !dir.mkdirs() )
			throw new IllegalStateException("Couldn't create dir: " + dir);
		
		FileOutputStream out = new FileOutputStream(file);

		boolean bBreak = false;
		int rlt;
		byte[] buffer = new byte[TF_DOC_ENCRYPT_SIZE+30];
		// Only the first 10240 bytes go through Encoder. An empty input file leaves an empty
		// output file and returns false.
		int readSize = (int) (inputFile.length() > TF_DOC_ENCRYPT_SIZE ? TF_DOC_ENCRYPT_SIZE : inputFile.length());
		if (readSize < 1) {
			bBreak = true;
		}

		// Data is read at index 5, leaving space for the header byte and size field that Encoder
		// writes in front of it.
		if (!bBreak && in.read(buffer,5, readSize) < 0)
		{
			bBreak = true;
		}

		if (!bBreak) {
			rlt = Encoder(buffer,readSize);
			if (rlt >= 0)
			{
				byte[] bVal = TF_ENCRYPTEDDATA.getBytes("UTF-16LE");
				out.write(bVal, 0, bVal.length);

				out.write(buffer, 0, rlt);
				byte[] copyBuffer = new byte[1024];
				// The bytes past the encrypted prefix are copied through unencrypted, 1 KB at a
				// time.
				while(true)
				{
					int iVal = in.read(copyBuffer);
					if(iVal == -1) break;
					out.write(copyBuffer, 0, iVal);
				}
				bRlt = true;
			}
		}
		out.close();
		in.close();

		return bRlt;
	}
	
	public boolean DataToEncodedFile( ByteArrayOutputStream baos,  String strOutFile) throws Exception {
		boolean bRlt = false;
		int fHeaderSize = TF_ENCRYPTEDDATA.length() * 2;
		
		File file = new File(strOutFile);
		File dir = file.getParentFile();
		if( !dir.exists() && !dir.mkdirs() )
			throw new IllegalStateException("Couldn't create dir: " + dir);
		
		FileOutputStream out = new FileOutputStream(file);

		boolean bBreak = false;
		int rlt;
		byte[] inBuffer = baos.toByteArray();
		byte[] enBuffer = new byte[TF_DOC_ENCRYPT_SIZE+30];
		// Same layout as FileToEncodedFile, but taken from the in-memory buffer. Bytes after
		// readSize are written raw at the end.
		int readSize = baos.size() > TF_DOC_ENCRYPT_SIZE ? TF_DOC_ENCRYPT_SIZE : baos.size();
		if ( readSize < 1) {
			bBreak = true;
		}

		if (!bBreak) {
			System.arraycopy(inBuffer, 0, enBuffer,5, readSize);
			rlt = Encoder(enBuffer,readSize);
			if (rlt >= 0)
			{
				byte[] bVal = TF_ENCRYPTEDDATA.getBytes("UTF-16LE");
				out.write(bVal, 0, bVal.length);
				
				out.write(enBuffer, 0, rlt);
				out.write(inBuffer, readSize, inBuffer.length - readSize);
				
				bRlt = true;
			}
		}
		out.close();

		return bRlt;
	}
	
	public String DecryptFile(String path, String outFile) {
		String strRet = "";
		FileInputStream in = null;
		try {
			int fHeaderSize = TF_ENCRYPTEDDATA.length() * 2;
			in = new FileInputStream(path);
			byte[] readData = new byte[fHeaderSize];
			int readed;
			
			// A single read must return all 80 marker bytes; a shorter read is treated as not
			// encrypted.
			readed = in.read(readData);
			if (readed != fHeaderSize) {
				return strRet;
			}
			String strBuf = StringCodec.readUtf16String(readData, 0, readData.length);
			String strHead = strBuf.substring(0, TF_ENCRYPTEDDATA.length());
			if (!CompareString(strHead,TF_ENCRYPTEDDATA)) {
				return strRet;
			}
			
			// HEADER DATA
		    readData = new byte[1];
		    if (in.read(readData) != 1) 
		    {
		    	return strRet;
		    }
			byte chr = readData[0];
			if( BitsByByte.getBits(chr, 3, 1) != 1 )
			{
				return strRet;
			}
			int padding = BitsByByte.getBits(chr,4,4);
			if (padding < 0 || padding > 0x0F) {
				return strRet;
			}
			
			int total;

			readData = new byte[4];
			if (in.read(readData) == readData.length) {
				long dataSize = ByteUtils.readUnsignedIntLE(readData, 0);
				// The stored size must fit in what follows the 80-byte marker and the 5-byte
				// record header, and it must fit in an int, before the buffer is allocated.
				long remaining = new File(path).length() - fHeaderSize - 5;
				if (dataSize < 0 || dataSize > remaining || dataSize > Integer.MAX_VALUE) {
					return strRet;
				}
				int tSize = (int) dataSize;
						
				byte[] readData2 = new byte[tSize];
				int dataRead = in.read(readData2);
				if (dataRead < 0) {
					return strRet;
				}
				// Decrypts only the bytes this one read returned, then drops the padding, so a
				// 48-byte record with padding 11 writes 37 bytes.
				readed = DecoderNoHeader(readData2, dataRead, padding);
				if (readed <= 0)
				{
					return strRet;
				}
				FileOutputStream out = new FileOutputStream(outFile);			
				out.write(readData2, 0, readed);
				
				byte[] inBuffer = new byte[TF_DOC_ENCRYPT_SIZE];
				// The unencrypted tail is copied as it is after the decrypted part.
				while ((total = in.read(inBuffer)) >= 1) {
					out.write(inBuffer, 0, total);
				}
				out.close();
			} else {
				return strRet;
			}
			// On success the output path is returned; every early return and any exception yield
			// an empty string.
			strRet = outFile;
		} catch (Exception ex) {
			strRet = "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ex2) {
			}
		}
		return strRet;
	}
	
	/**
	 * Runs the same marker and header-byte checks as DecryptFile, without reading the size or the
	 * data.
	 */
	public boolean IsEncryptedFile(String path) {
		boolean bRlt = false;
		FileInputStream in;
		int fHeaderSize = TF_ENCRYPTEDDATA.length()*2;
		try {
			in = new FileInputStream(path);
			
			byte[] readData = new byte[fHeaderSize];
			int readed;
			readed = in.read(readData);
			if (readed != fHeaderSize) {
				in.close();
				return bRlt;
			}
			
			String strBuf = StringCodec.readUtf16String(readData, 0, readData.length);
			String strHead = strBuf.substring(0, TF_ENCRYPTEDDATA.length());
			if (!CompareString(strHead,TF_ENCRYPTEDDATA)) {
				in.close();
				return bRlt;
			}
			
		    readData = new byte[1];
		    if (in.read(readData) != 1) 
		    {
				in.close();
		    	return bRlt;
		    }
			byte chr = readData[0];
			if( BitsByByte.getBits(chr, 3, 1) != 1 )
			{
				in.close();
				return bRlt;
			}
			int padding = BitsByByte.getBits(chr,4,4);
			if (padding < 0 || padding > 0x0F)
			{
				in.close();
				return bRlt;
			}
			in.close();

			bRlt = true;
		} catch (Exception e1) {
		}
		
		return bRlt;
	}
	
	public byte[] EncoderStringW(String strData) {
		byte[] rlt = null;
		byte[] tmp = null;
		try {
			// A null argument makes getBytes throw NullPointerException, which is caught here, so
			// the method returns null.
			tmp = strData.getBytes("UTF-16LE");
		} catch (Exception e) {
		}

		if( tmp != null ) {
			// The buffer is sized for the 5-byte header plus up to 16 bytes of padding. An empty
			// string gives a 5-byte result with size 0.
			byte[] buf = new byte[5+tmp.length+16];
			System.arraycopy(tmp,0, buf, 5, tmp.length);
			int size = Encoder(buf,tmp.length);
			rlt = new byte[size];
			System.arraycopy(buf,0,rlt,0,size);
		}

		return rlt;
	}

	public byte[] EncoderStringA(String strData) {
		byte[] rlt = null;
		byte[] tmp = null;
		try {
			// Characters outside ASCII are replaced by '?' during encoding, so they are not
			// recovered on decryption.
			tmp = strData.getBytes("US-ASCII");
		} catch (Exception e) {
		}

		if( tmp != null ) {
			byte[] buf = new byte[5+tmp.length+16];
			System.arraycopy(tmp,0, buf, 5, tmp.length);
			int size = Encoder(buf,tmp.length);
			rlt = new byte[size];
			System.arraycopy(buf,0,rlt,0,size);
		}

		return rlt;
	}
}
