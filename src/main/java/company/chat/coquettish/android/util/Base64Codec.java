package company.chat.coquettish.android.util;

/**
 * Converts byte arrays to base-64 textual form. 3 bytes of binary data are
 * turned into 4 6-bit characters in the range 'A' to 'Z', 'a' to 'z', '0' to
 * '9', '+', and '/'. We use '=' to pad.
 */
public final class Base64Codec {
	private static char[] encodeTable = new char[64];

	private static byte[] decodeTable = new byte[128];

	private static char padChar = '=';

	// Binary data is converted to an ASCII string. Each 24-bit group of the
	// binary data becomes four characters from the set
	// "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".
	// A final group of 8 bits is followed by two '=' pads, a final group of
	// 16 bits by one.
	public static String encode(byte[] data) {
		String retString = null;

		if (data == null)
			return null;

		int totalBits = data.length * 8;

		if (totalBits == 0)
			return "";

		int nRemBits = totalBits % 24;

		int nTriplets = totalBits / 24;

		int nQuartets = nTriplets;

		if (nRemBits != 0)
		{
			nQuartets++;
		}

		char[] encodedData = new char[4*nQuartets];

		int i = 0, byteIdx = 0;

		for (; i < nTriplets; i++) {
			byte c0 = data[byteIdx++];
			byte c1 = data[byteIdx++];
			byte c2 = data[byteIdx++];

			encodedData[i*4 + 0] = encodeTable[ (c0 & 0xFC) >> 2];
			encodedData[i*4 + 1] = encodeTable[((c0 & 0x03) << 4) | ((c1 & 0xF0) >> 4)];
			encodedData[i*4 + 2] = encodeTable[((c1 & 0x0F) << 2) | ((c2 & 0xC0) >> 6)];
			encodedData[i*4 + 3] = encodeTable[c2 & 0x3F];
		}

		if (nRemBits == 8) {
			byte c0 = data[byteIdx++];
			encodedData[i*4 + 0] = encodeTable[(c0 & 0xFC) >> 2];
			encodedData[i*4 + 1] = encodeTable[(c0 & 0x03) << 4];
			encodedData[i*4 + 2] = padChar;
			encodedData[i*4 + 3] = padChar;
		}
		else if (nRemBits == 16) {
			byte c0 = data[byteIdx++];
			byte c1 = data[byteIdx++];
			encodedData[i*4 + 0] = encodeTable[(c0 & 0xFC) >> 2];
			encodedData[i*4 + 1] = encodeTable[((c0 & 0x03) << 4) | ((c1 & 0xF0) >> 4)];
			encodedData[i*4 + 2] = encodeTable[(c1 & 0x0F) << 2];
			encodedData[i*4 + 3] = padChar;
		} 

		retString = new String(encodedData);

		return retString;
	}

	private static boolean isWhitespace( char cc )
	{
		return (cc == ' ' || cc == '\r' || cc == '\n' || cc =='\t');
	}

	private static int removeWhitespace(char[] data) {
		int newSize = 0;

		if (data != null) {
			for( char ch : data ) {
				if (!isWhitespace(ch))
					data[newSize++] = ch;
			}
		}
		return newSize;
	}

	// ///////////////////////////////////////////////////////////////////////
	// //////// Decoder ////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////
	// Expects charArray to be in this format "xxxxyyyyzzzz" 4 character
	// blocks
	public static byte[] decode(String encodedData) {
		
		byte[] retData = null;

		if (encodedData == null) {
			return null;
		}

		char[] charData = encodedData.toCharArray();
		
		int size = removeWhitespace(charData);

		if ((size % 4) != 0)
			return null;
		int nBlocks = size / 4;

		// empty data, return nothing
		if (nBlocks == 0)
			return new byte[0];

		byte[] outData = new byte[3*nBlocks];

		int i = 0;
		int j = 0;
		for(i = 0; i < nBlocks-1; i++) {
			char h0 = charData[j++];
			char h1 = charData[j++];
			char h2 = charData[j++];
			char h3 = charData[j++];
			
			if( !isBase64Char(h0) || !isBase64Char(h1)
				|| !isBase64Char(h2) || !isBase64Char(h3)) {
				return null; // error in encoded data
			}

			byte b0 = decodeTable[h0];
			byte b1 = decodeTable[h1];
			byte b2 = decodeTable[h2];
			byte b3 = decodeTable[h3];

			outData[3*i + 0] = (byte)( (b0 << 2) | (b1 >> 4) );
			outData[3*i + 1] = (byte)( (((b1 & 0x0F) << 4) | ((b2 >> 2) & 0x0F)));
			outData[3*i + 2] = (byte)( (b2 << 6)| b3);
		}

		// handle the last 4 characters (which may be padded)
		char pc0 = charData[j++];
		char pc1 = charData[j++];

		if ((!isBase64Char(pc0)) || (!isBase64Char(pc1)))
			return null;

		byte pb0 = decodeTable[pc0];
		byte pb1 = decodeTable[pc1];

		char pc2 = charData[j++];
		char pc3 = charData[j++];

		if (!(isBase64Char(pc2) && isBase64Char(pc3))) {
			// last case with two padding ('=')
			// == case
			if (isPadChar(pc2) && isPadChar(pc3)) {
				if ((pb1 & 0x0F) != 0)
					// there are still 4 bits left(instead of zero), something is
					// wrong!
					return null;

				retData = new byte[3*i+1];
				System.arraycopy(outData, 0, retData, 0, 3*i);
				retData[3*i+0] = (byte)((pb0 << 2) | (pb1 >> 4));

				return retData;
			}
			// last case with one padding
			// '=' case
			else if (!isPadChar(pc2) && isPadChar(pc3)) {
				byte pb2 = decodeTable[pc2];

				if( (pb2 & 0x03) !=0 )
				{
					// there are still 2 bits left(instead of zero), something is
					// wrong!
					return null;
				}

				retData = new byte[3*i+2];
				System.arraycopy(outData, 0, retData, 0, 3*i);
				retData[3*i+0] = (byte)((pb0 << 2) | (pb1 >> 4));
				retData[3*i+1] = (byte)( (((pb1 & 0x0F) << 4) | ((pb2 >> 2) & 0x0F)));
				return retData;
			}
			// any other padding is invalid
			else {

				return null;
			}
		}

		// no padding case: the last block holds 3 more bytes
		byte pb2 = decodeTable[pc2];
		byte pb3 = decodeTable[pc3];
		outData[3*i + 0] = (byte)((pb0 << 2) | (pb1 >> 4));
		outData[3*i + 1] = (byte)( (((pb1 & 0x0F) << 4) | ((pb2 >> 2) & 0x0F)));
		outData[3*i + 2] = (byte)( (pb2 << 6)| pb3);
		return outData;
	}

	private static boolean isBase64Char(char ch) {
		return ch < 128 && decodeTable[ch]!=-1;
	}

	private static boolean isPadChar(char ch) {
		return ch == padChar;
	}

	// Static initializations
	static {
		for (int i = 0; i < decodeTable.length; i++)
			decodeTable[i] = -1;

		for (int ord = 'Z'; ord >= 'A'; ord--)
			decodeTable[ord] = (byte) (ord - 'A');

		for (int ord = 'z'; ord >= 'a'; ord--)
			decodeTable[ord] = (byte) (ord - 'a' + 26);

		for (int ord = '9'; ord >= '0'; ord--)
			decodeTable[ord] = (byte) (ord - '0' + 52);

		decodeTable['+'] = (byte) 62;

		decodeTable['/'] = (byte) 63;

		for (int i = 0; i <= 25; i++)
			encodeTable[i] = (char) ('A' + i);

		int j = 0;

		for (int i = 26; i <= 51; i++, j++)
			encodeTable[i] = (char) ('a' + j);

		j = 0;

		for (int i = 52; i <= 61; i++, j++)
			encodeTable[i] = (char) ('0' + j);

		encodeTable[62] = '+';

		encodeTable[63] = '/';
	}
}
