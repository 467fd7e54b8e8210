package com.tornenix.util;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.tornenix.PhoneNumberContext;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.regex.Matcher;

public final class PhoneNumbers {
    /**
     * One instance is shared by every formatNumber call.
     */
    private static com.p1.tornenix.f.a.b_2 phoneUtil = com.p1.tornenix.f.a.b_2.a();
    
	/**
	 * Builds an intent to call a phone number.
	 * @param number The number to dial.
	 * @return The intent.
	 */
	public static Intent buildCallIntent(String number) {
		// The number goes into the URI as is, without encoding.
		return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
	}
	
	/**
	 * Returns true if the digits extracted from the given phone number (without a
	 * leading plus sign) can be parsed as a long.
	 */
	public static boolean isNumeric(String number) {
		// extractDigits keeps a '+' only at the front, so at most one needs removing.
		String digits = extractDigits(number);
		if (digits.startsWith("+")) {
			digits = digits.substring(1);
		}
		try {
			// Empty input fails here, and so do more than 19 digits, which overflow a long. Both
			// cases return false.
			Long.parseLong(digits);
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * @param number A phone number.
	 * @return The last seven characters of the number, or the whole number if it is shorter.
	 */
	public static String lastSevenDigits(String number) {
		// This cuts characters, not digits. For example, "+15551234567" gives "1234567", while
		// "555-1234" stays whole.
		return number.length() > 7 ? number.substring(number.length() - 7) : number;
	}

	/**
	 * Returns true if the last seven digits of the phone numbers are the same.
	 * @param number1 The first phone number.
	 * @param number2 The second phone number.
	 * @return Whether the last 7 digits of the numbers match.
	 */
	public static boolean matchesLastSevenDigits(String number1, String number2) {
		// A null on either side is never a match, even when both are null.
		if (number1 != null && number2 != null) {
			return lastSevenDigits(number1).equals(lastSevenDigits(number2));
		}
		return false;
	}
	
	public static boolean isSameNumber(String number1, String number2, PhoneNumberContext phoneNumberContext) {
		String n1 = formatNumber(number1, phoneNumberContext);
		String n2 = formatNumber(number2, phoneNumberContext);
		// On a parse failure formatNumber returns the raw input, so numbers it cannot parse only
		// match on identical text. toString copies the shared buffer, so n1 is not changed by the
		// second call.
		return n1.equals(n2);
	}

	private static final StringBuilder sharedBuilder = new StringBuilder(20);
	
	/**
	 * Keeps the digits and a leading plus sign of the phone number, converting keypad
	 * letters to digits first if the number contains any. Returns an empty string for empty input.
	 */
	public static String extractDigits(String input) {
		if (TextUtils.isEmpty(input)) {
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		final int length = input.length();
		for (int i = 0; i < length; i++) {
			char c = input.charAt(i);
			// Character.digit accepts digits from any script. Appending the int always writes
			// ASCII, so an Arabic-Indic three becomes "3".
			int digit = Character.digit(c, 10);
			if (digit != -1) {
				builder.append(digit);
			} else if (i == 0 && c == '+') {
				builder.append(c);
			} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				// The whole input is converted and scanned again. The converted text has no ASCII
				// letters left, so this recursion goes only one level deep. For example,
				// "1-800-FLOWERS" gives "18003569377".
				return extractDigits(PhoneNumberUtils.convertKeypadLettersToDigits(input));
			}
		}
		return builder.toString();
	}
	
	/**
	 * This reuses context.buffer and context.parseState, so one PhoneNumberContext must serve one
	 * call at a time. Any failure of this parse returns the input unchanged.
	 */
	public static String formatNumber(String phoneNumber, PhoneNumberContext context) {
	    com.p1.tornenix.f.a.b_2 util = phoneUtil;
	    String regionCode = context.countryCode;
	    com.p1.tornenix.f.a.d_2.a_2 parseState = context.parseState;
	    try {
	        // A null number also ends in the fallback. The fallback then appends the text "null".
	        if (phoneNumber == null) {
	            throw new com.p1.tornenix.f.a.a_2(com.p1.tornenix.f.a.a_2.a_3.NOT_A_NUMBER,
	                    "The phone number supplied was null.");
	        } else if (phoneNumber.length() > 250) {
	            // Over-long input is rejected before any pattern matching runs.
	            throw new com.p1.tornenix.f.a.a_2(com.p1.tornenix.f.a.a_2.a_3.TOO_LONG,
	                    "The string supplied was too long to parse.");
	        }

	        StringBuilder nationalNumber = new StringBuilder();
	        int indexOfPhoneContext = phoneNumber.indexOf(";phone-context=");
	        // The test is > 0, not >= 0, so a marker at the very start is not treated as a phone
	        // context.
	        if (indexOfPhoneContext > 0) {
	            int phoneContextStart = indexOfPhoneContext + ";phone-context=".length();
	            // If the phone context contains a phone number prefix, we need to capture
	            // it, whereas domains will be ignored.
	            if (phoneContextStart < phoneNumber.length() && phoneNumber.charAt(phoneContextStart) == '+') {
	                // Additional parameters might follow the phone context. If so, we
	                // will remove them here because the parameters after phone context
	                // are not important for parsing the phone number.
	                int phoneContextEnd = phoneNumber.indexOf(';', phoneContextStart);
	                if (phoneContextEnd > 0) {
	                    // For example, "tel:555;phone-context=+1" becomes "+1555", with the
	                    // context prefix placed first.
	                    nationalNumber.append(phoneNumber.substring(phoneContextStart, phoneContextEnd));
	                } else {
	                    nationalNumber.append(phoneNumber.substring(phoneContextStart));
	                }
	            }

	            // Now append everything between the "tel:" prefix and the
	            // phone-context.
	            nationalNumber.append(phoneNumber.substring(phoneNumber.indexOf("tel:") + 4,
	                    indexOfPhoneContext));
	        } else {
	            // Extract a possible number from the string passed in (this strips leading
	            // characters that could not be the start of a phone number.)
	            Matcher startMatcher = com.p1.tornenix.f.a.b_2.d.matcher(phoneNumber);
	            String possibleNumber;
	            if (startMatcher.find()) {
	                possibleNumber = phoneNumber.substring(startMatcher.start());
	                Matcher trailingMatcher = com.p1.tornenix.f.a.b_2.f.matcher(possibleNumber);
	                if (trailingMatcher.find()) {
	                    possibleNumber = possibleNumber.substring(0, trailingMatcher.start());
	                    com.p1.tornenix.f.a.b_2.a.log(Level.FINER, "Stripped trailing characters: " + possibleNumber);
	                }
	                Matcher secondNumberMatcher = com.p1.tornenix.f.a.b_2.e.matcher(possibleNumber);
	                if (secondNumberMatcher.find()) {
	                    possibleNumber = possibleNumber.substring(0, secondNumberMatcher.start());
	                }
	            } else {
	                // When nothing could start a number, an empty string is passed on to the check
	                // below.
	                possibleNumber = "";
	            }
	            nationalNumber.append(possibleNumber);
	        }

	        // Delete the isdn-subaddress and everything after it if it is present.
	        int indexOfIsdn = nationalNumber.indexOf(";isub=");
	        // As above, a marker at index 0 is left in place.
	        if (indexOfIsdn > 0) {
	            nationalNumber.delete(indexOfIsdn, nationalNumber.length());
	        }
	        // If both phone context and isdn-subaddress are absent but other
	        // parameters are present, the parameters are left in nationalNumber.
	        
	        if (!com.p1.tornenix.f.a.b_2.a(nationalNumber.toString())) {
	            throw new com.p1.tornenix.f.a.a_2(com.p1.tornenix.f.a.a_2.a_3.NOT_A_NUMBER,
	                    "The string supplied did not seem to be a phone number.");
	        }
	        String nationalNumberStr = nationalNumber.toString();
	        // The number is rejected only when util.b(regionCode) is false and the number is not
	        // matched at its start by pattern b. Either one alone lets parsing go on.
	        boolean isValid = (!util.b(regionCode) && (nationalNumberStr == null || nationalNumberStr.length() == 0 || !com.p1.tornenix.f.a.b_2.b.matcher(nationalNumberStr)
	                .lookingAt())) ? false : true;
	        if (!isValid) {
	            throw new com.p1.tornenix.f.a.a_2(
	                    com.p1.tornenix.f.a.a_2.a_3.INVALID_COUNTRY_CODE,
	                    "Missing or invalid default region.");
	        }
	        // Check to see if there is an extension in the number and if so strip it
	        // off.
	        String possibleExtension = com.p1.tornenix.f.a.b_2.b(nationalNumber);
	        if (possibleExtension.length() > 0) {
	            if (possibleExtension == null) {
	                throw new NullPointerException();
	            }
	            // The extension is carried in parseState.d and parseState.e for the formatting
	            // step.
	            parseState.d = true;
	            parseState.e = possibleExtension;
	        }
	        com.p1.tornenix.f.a.c_2.b_2 regionMetadata = util.c(regionCode);
	        StringBuilder normalizedNationalNumber = new StringBuilder();
	        // Attempt to parse the first digits as a country code, and if successful
	        // set it. Strip these digits from the national number.
	        int countryCode;
	        // The first try uses the whole number. On INVALID_COUNTRY_CODE with a leading match of
	        // pattern b, it retries on the text after that match. A result of 0 on the retry is an
	        // error.
	        try {
	            countryCode =
	                    util.a(nationalNumber.toString(), regionMetadata, normalizedNationalNumber, false,
	                            parseState);
	        } catch (com.p1.tornenix.f.a.a_2 e) {
	            Matcher matcher = com.p1.tornenix.f.a.b_2.b.matcher(nationalNumber.toString());
	            if (e.a == com.p1.tornenix.f.a.a_2.a_3.INVALID_COUNTRY_CODE && matcher.lookingAt()) {
	                // Strip the plus-char, and try again.
	                countryCode =
	                        util.a(nationalNumber.substring(matcher.end()),
	                                regionMetadata, normalizedNationalNumber, false, parseState);
	                if (countryCode == 0) {
	                    throw new com.p1.tornenix.f.a.a_2(
	                            com.p1.tornenix.f.a.a_2.a_3.INVALID_COUNTRY_CODE,
	                            "Could not interpret numbers after plus-sign.");
	                }
	            } else {
	                // Every other failure is rethrown with the same kind and message.
	                throw new com.p1.tornenix.f.a.a_2(e.a, e.getMessage());
	            }
	        }
	        if (countryCode != 0) {
	            String phoneNumberRegion = util.a(countryCode);
	            // When the country code belongs to another region, that region's metadata is used
	            // from here on.
	            if (!phoneNumberRegion.equals(regionCode)) {
	                regionMetadata = util.a(countryCode, phoneNumberRegion);
	            }
	        } else {
	            // If no extracted country code, use the region supplied instead. The
	            // national number is just the normalized version of the number we were
	            // given to parse.
	            com.p1.tornenix.f.a.b_2.a(nationalNumber);
	            normalizedNationalNumber.append(nationalNumber);
	            if (regionCode != null) {
	                parseState.a(regionMetadata.b);
	            }
	        }
	        // Stripping below can shorten the number, so the two-character minimum is checked
	        // again afterwards.
	        if (normalizedNationalNumber.length() < 2) {
	            throw new com.p1.tornenix.f.a.a_2(
	                    com.p1.tornenix.f.a.a_2.a_3.TOO_SHORT_NSN,
	                    "The string supplied is too short to be a phone number.");
	        }
	        if (regionMetadata != null) {
	            StringBuilder carrierCode = new StringBuilder();
	            // Stripping works on a copy, so the original stays in use if the check rejects the
	            // result.
	            StringBuilder potentialNationalNumber = new StringBuilder(normalizedNationalNumber);
	            util.a(potentialNationalNumber, regionMetadata, carrierCode);
	            // Keep the stripped number unless the check below rejects it; otherwise
	            // we abandon the stripping.
	            int validationResult =
	                    com.p1.tornenix.f.a.b_2.a(util.l.a(regionMetadata.a.b), potentialNationalNumber.toString());
	            if (validationResult != com.p1.tornenix.f.a.b_2.c_2.c) {
	                normalizedNationalNumber = potentialNationalNumber;
	            }
	        }
	        int lengthOfNationalNumber = normalizedNationalNumber.length();
	        if (lengthOfNationalNumber < 2) {
	            throw new com.p1.tornenix.f.a.a_2(
	                    com.p1.tornenix.f.a.a_2.a_3.TOO_SHORT_NSN,
	                    "The string supplied is too short to be a phone number.");
	        }
	        // The allowed range is 2 to 16 characters. Sixteen digits always fit in a long.
	        if (lengthOfNationalNumber > 16) {
	            throw new com.p1.tornenix.f.a.a_2(com.p1.tornenix.f.a.a_2.a_3.TOO_LONG,
	                    "The string supplied is too long to be a phone number.");
	        }
	        com.p1.tornenix.f.a.b_2.a(normalizedNationalNumber.toString(), parseState);
	        // A long drops leading zeros. The formatting step adds parseState.i zeros back in
	        // front when parseState.g is set.
	        long numberAsLong = Long.parseLong(normalizedNationalNumber.toString());
	        parseState.b = true;
	        parseState.c = numberAsLong;

            util = phoneUtil;
            parseState = context.parseState;
            int numberFormat = com.p1.tornenix.f.a.b_2.a_2.a;
            StringBuilder formattedNumber = context.buffer;
            // The buffer is cleared, so the output of the previous call is overwritten.
            formattedNumber.setLength(0);
            int clen = parseState.a;
            StringBuilder ssb = new StringBuilder();
            if (parseState.g) {
                // For example, i = 2 with c = 123 gives "00123".
                char[] nszGroup = new char[parseState.i];
                Arrays.fill(nszGroup, '0');
                ssb.append(new String(nszGroup));
            }
            ssb.append(parseState.c);
            String nationalSignificantNumber = ssb.toString();
            // numberFormat was just set to this value, so this branch is the one taken.
            if (numberFormat == com.p1.tornenix.f.a.b_2.a_2.a) {
                formattedNumber.append(nationalSignificantNumber);
                com.p1.tornenix.f.a.b_2.a(clen, com.p1.tornenix.f.a.b_2.a_2.a, formattedNumber);
            } else if (!util.k.containsKey(clen)) {
                formattedNumber.append(nationalSignificantNumber);
            } else {
                String region = util.a(clen);
                com.p1.tornenix.f.a.c_2.b_2 metadata = util.a(clen, region);
                com.p1.tornenix.f.a.c_2.a_2 formattingPattern =
                        util.a((metadata.i.size() == 0 || numberFormat == com.p1.tornenix.f.a.b_2.a_2.c) ? metadata.h
                                : metadata.i, nationalSignificantNumber);
                if (formattingPattern != null) {
                    String numberFormatRule = formattingPattern.b;
                    Matcher m = util.l.a(formattingPattern.a).matcher(nationalSignificantNumber);
                    String formattedNationalNumber = "";
                    if (numberFormat == com.p1.tornenix.f.a.b_2.a_2.c && 0 != 0
                            && ((String) null).length() > 0
                            && formattingPattern.e.length() > 0) {
                        String carrierCodeFormattingRule = formattingPattern.e;
                        carrierCodeFormattingRule =
                                com.p1.tornenix.f.a.b_2.j.matcher(carrierCodeFormattingRule)
                                        .replaceFirst((String) null);
                        numberFormatRule =
                                com.p1.tornenix.f.a.b_2.i.matcher(numberFormatRule)
                                        .replaceFirst(carrierCodeFormattingRule);
                        formattedNationalNumber = m.replaceAll(numberFormatRule);
                    } else {
                        String nationalPrefixFormattingRule = formattingPattern.d;
                        if (numberFormat == com.p1.tornenix.f.a.b_2.a_2.c
                                && nationalPrefixFormattingRule != null
                                && nationalPrefixFormattingRule.length() > 0) {
                            Matcher matcher =
                                    com.p1.tornenix.f.a.b_2.i.matcher(numberFormatRule);
                            formattedNationalNumber =
                                    m.replaceAll(matcher
                                            .replaceFirst(nationalPrefixFormattingRule));
                        } else {
                            formattedNationalNumber = m.replaceAll(numberFormatRule);
                        }
                    }
                    if (numberFormat == com.p1.tornenix.f.a.b_2.a_2.d) {
                        Matcher matcher = com.p1.tornenix.f.a.b_2.c.matcher(formattedNationalNumber);
                        if (matcher.lookingAt()) {
                            formattedNationalNumber = matcher.replaceFirst("");
                        }
                        formattedNationalNumber =
                                matcher.reset(formattedNationalNumber).replaceAll("-");
                    }
                    formattedNumber.append(formattedNationalNumber);
                } else {
                    formattedNumber.append(nationalSignificantNumber);
                }
                if (parseState.d && parseState.e.length() > 0) {
                    if (numberFormat == com.p1.tornenix.f.a.b_2.a_2.d) {
                        formattedNumber.append(";ext=").append(parseState.e);
                    } else {
                        if (metadata.d) {
                            formattedNumber.append(metadata.e).append(parseState.e);
                        } else {
                            formattedNumber.append(" ext. ").append(parseState.e);
                        }
                    }
                }
                com.p1.tornenix.f.a.b_2.a(clen, numberFormat, formattedNumber);
            }
        } catch (com.p1.tornenix.f.a.a_2 e) {
            // Fall back to the unformatted input.
            context.buffer.setLength(0);
            // The buffer is cleared first, so no partial formatting output is left in the result.
            context.buffer.append(phoneNumber);
        }
        // This returns a new String, so a later call that reuses the buffer does not change it.
        return context.buffer.toString();
	}

}
