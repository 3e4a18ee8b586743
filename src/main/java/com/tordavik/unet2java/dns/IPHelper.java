package com.tordavik.unet2java.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IPHelper {
	
	  /**
	    * Convert a pair of name/address strings into an InetAddress.
	    * The name may be null.
	    *
	    * @param host the host name/alias
	    * @param address the host IP address
	    * @return an InetAddress representing the name/address
	    */
	   public static InetAddress toInetAddress(String host, String address)
	           throws UnknownHostException
	   {
	       InetAddress _inetAddress;
	       byte[] v4Addr = parseLiteral(address, 1);
	       if (v4Addr != null)
	       {
	           // If host is null the literal itself becomes the host name, so no reverse lookup is
	           // needed.
	           _inetAddress = InetAddress
	                   .getByAddress(host != null ? host : address, v4Addr);
	       }
	       else
	       {
	           byte[] v6Addr = parseLiteral(address, 2);
	           if (v6Addr == null)
	           {
	               throw new UnknownHostException("Invalid address: " + address);
	           }
	           _inetAddress = InetAddress
	                   .getByAddress(host != null ? host : address, v6Addr);
	       }
	       return _inetAddress;
	   }
	   
	   /*
	    * Parse the string representation of an IP address (either IPv6 or IPv4)
	    * and return the address in byte format.
	    *
	    * @param address the host IP address
	    * @param family the address family (1 for IPv4, 2 for IPv6)
	    * @return the address in byte format
	    */
	   private static byte[] parseLiteral(String address, int family)
	   {
	       switch (family)
	       {
	           case 1:
	           {
	               byte[] res = new byte[4];
	               int currentAddress = 0;
	               int octetIndex = 0;
	               int currentByte = 0;
	               int len = address.length();
	               for (int i = 0; i < len; i++)
	               {
	                   char c = address.charAt(i);
	                   if (c >= '0' && c <= '9')
	                   {
	                       if (currentByte == 3)
	                       {
	                           return null;
	                       }
	                       // digits with leading zeros are rejected
	                       if (currentByte > 0 && currentAddress == 0)
	                       {
	                           return null;
	                       }
	
	                       currentByte++;
	
	                       currentAddress *= 10;
	                       currentAddress += (c - '0');
	
	                       if (currentAddress > 255)
	                       {
	                           return null;
	                       }
	                   }
	                   else if (c == '.')
	                   {
	                       if (octetIndex == 3)
	                       {
	                           return null;
	                       }
	
	                       if (currentByte == 0)
	                       {
	                           return null;
	                       }
	
	                       res[octetIndex++] = (byte)currentAddress;
	                       currentAddress = 0;
	                       currentByte = 0;
	                   }
	                   else
	                   {
	                       return null;
	                   }
	               }
	               // Fewer than three dots, or a trailing dot, is rejected.
	               if (octetIndex != 3)
	               {
	                   return null;
	               }
	               if (currentByte == 0)
	               {
	                   return null;
	               }
	
	               res[octetIndex] = (byte)currentAddress;
	               return res;
	           }
	           case 2:
	               return parseIpv6(address);
	           default:
	               throw new IllegalArgumentException("unknown address family");
	       }
	   }
	   
	   private static byte[] parseIpv6(String address)
	   {
	       final int INADDRSZ = 16;
	       int i;
	       byte[] dst = new byte[INADDRSZ];
	       int startPos = 0;
	       int compressionPos = (-1);
	
	       // The limit -1 keeps empty strings, so a leading or trailing "::" shows as two empty
	       // parts.
	       String[] octetStrings = address.split(":", -1);
	       int i0 = 0, iN = octetStrings.length - 1;
	       if (octetStrings[i0].length() == 0)
	       {
	           // A single leading colon is invalid; only "::" may start the address.
	           if ((iN <= 0) || (octetStrings[1].length() != 0))
	           {
	               return null;
	           }
	           i0++;
	       }
	       if (octetStrings[iN].length() == 0)
	       {
	           if ((iN <= i0) || (octetStrings[iN - 1].length() != 0))
	           {
	               return null;
	           }
	           iN--;
	       }
	       // at most eight groups
	       if (iN - i0 + 1 > 8)
	       {
	           return null;
	       }
	       // Parsing a hex string.
	       for (i = i0; i <= iN; ++i)
	       {
	           if (octetStrings[i].length() != 0)
	           {
	               // Is it an IPv6-compatible IPv4 case?
	               // It must occur at the end of the string.
	               if (octetStrings[i].indexOf('.') >= 0)
	               {
	                   if (i < iN)
	                   {
	                       // "garbage after IPv4"
	                       return null;
	                   }
	                   // An embedded IPv4 part fills four bytes, so it may appear only within the
	                   // first seven groups and must be last.
	                   if (i > 6)
	                   {
	                       // "too many octets"
	                       return null;
	                   }
	                   byte[] ip4 = parseLiteral(octetStrings[i], 1);
	                   if (ip4 == null)
	                   {
	                       return null;
	                   }
	                   for (int j = 0; j < 4; j++)
	                   {
	                       dst[startPos++] = ip4[j];
	                   }
	                   break;
	               }
	               try
	               {
	                   int len = octetStrings[i].length();
	                   for (int i1 = 0; i1 < len; ++i1)
	                   {
	                       char c = octetStrings[i].charAt(i1);
	                       // Checked by hand because parseInt would also accept a sign.
	                       if (Character.digit(c, 16) < 0)
	                       {
	                           return null;
	                       }
	                   }
	                   int word = Integer.parseInt(octetStrings[i], 0x10);
	                   if (word > 0xffff || word < 0)
	                   {
	                       return null;
	                   }
	                   dst[startPos++] = (byte)(word >>> 8);
	                   dst[startPos++] = (byte)(word & 0xff);
	               }
	               catch (NumberFormatException e)
	               {
	                   return null;
	               }
	           }
	           else
	           {
	               // An empty section marks the double colon; only one is allowed.
	               if (compressionPos >= 0)
	               {
	                   return null;
	               }
	               compressionPos = startPos;
	           }
	       }
	       // Without a double colon all 16 bytes must be given.
	       if (startPos < INADDRSZ && compressionPos < 0)
	       {
	           return null;
	       }
	       // If we have met a double colon, fill the empty space with zeroes.
	       if (compressionPos >= 0)
	       {
	           // For "1::2" startPos is 4 and compressionPos 2; the last two bytes move to the end
	           // and bytes 2 to 13 become zero.
	           int n1 = INADDRSZ - startPos;
	           System.arraycopy(dst, compressionPos, dst, compressionPos + n1, startPos - compressionPos);
	           for (int j = compressionPos; j < compressionPos + n1; j++)
	           {
	               dst[j] = 0;
	           }
	       }
	       return dst;
	   }
	   

}
