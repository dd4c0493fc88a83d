/*
 * Translates integer symbology codes into readable barcode type names. Private int constants give
 * each code a name. An instance map, filled once when an object is built, pairs each constant with
 * its display string. getSymbologyName only reads from that map, so no call besides construction
 * is needed before lookups, and nothing in the shown code changes the map afterwards. Codes
 * without an entry, such as the gaps between the constants, produce null instead of an error.
 */
package com.zebra.zebrascanner;

import java.util.HashMap;

/**
 * Each instance holds its own copy of the lookup table. Two instances give identical answers, but
 * creating many of them repeats the whole table build each time.
 */
public class SymbologyNames {
    /**
     * These constants exist only to key the map below and are private, so callers pass raw int
     * codes rather than naming them. The values are not contiguous. Any int that is not one of
     * them has no entry.
     */
    private static final int CODE_39 = 1;
    private static final int CODABAR = 2;
    private static final int CODE_128 = 3;
    private static final int DISCRETE_2_OF_5 = 4;
    private static final int IATA = 5;
    private static final int INTERLEAVED_2_OF_5 = 6;
    private static final int CODE_93 = 7;
    private static final int UPC_A = 8;
    private static final int UPC_E0 = 9;
    private static final int EAN_8 = 10;
    private static final int EAN_13 = 11;
    private static final int CODE_11 = 12;
    private static final int CODE_49 = 13;
    private static final int MSI = 14;
    private static final int EAN_128 = 15;
    private static final int UPC_E1 = 16;
    private static final int PDF_417 = 17;
    private static final int CODE_16K = 18;
    private static final int CODE_39_FULL_ASCII = 19;
    private static final int UPC_D = 20;
    private static final int CODE_39_TRIOPTIC = 21;
    private static final int BOOKLAND = 22;
    private static final int COUPON_CODE = 23;
    private static final int NW_7 = 24;
    private static final int ISBT_128 = 25;
    private static final int MICRO_PDF = 26;
    private static final int DATA_MATRIX = 27;
    private static final int QR_CODE = 28;
    private static final int MICRO_PDF_CCA = 29;
    private static final int POSTNET_US = 30;
    private static final int PLANET_CODE = 31;
    private static final int CODE_32 = 32;
    private static final int ISBT_128_CON = 33;
    private static final int JAPAN_POSTAL = 34;
    private static final int AUSTRALIAN_POSTAL = 35;
    private static final int DUTCH_POSTAL = 36;
    private static final int MAXICODE = 37;
    private static final int CANADIAN_POSTAL = 38;
    private static final int UK_POSTAL = 39;
    private static final int MACRO_PDF = 40;
    private static final int MACRO_QR = 41;
    /**
     * The numbering skips from 41 to 44, so codes 42 and 43 have no name and look up as null.
     */
    private static final int MICRO_QR = 44;
    private static final int AZTEC = 45;
    private static final int AZTEC_RUNE = 46;
    private static final int GS1_DATABAR_14 = 48;
    private static final int GS1_DATABAR_LIMITED = 49;
    private static final int GS1_DATABAR_EXPANDED = 50;
    private static final int USPS_4CB = 52;
    private static final int USPS_4STATE = 53;
    private static final int ISSN = 54;
    private static final int SCANLET = 55;
    private static final int CUECODE = 56;
    private static final int MATRIX_2_OF_5 = 57;
    /**
     * After 57 the numbering jumps to 72. The supplemental variants and composite codes sit in
     * separate numeric blocks from their base symbologies; for example, UPC-A is 8, and UPC-A with
     * 2 supplemental digits is 72.
     */
    private static final int UPC_A_2_SUPPLEMENTAL = 72;
    private static final int UPC_E0_2_SUPPLEMENTAL = 73;
    private static final int EAN_8_2_SUPPLEMENTAL = 74;
    private static final int EAN_13_2_SUPPLEMENTAL = 75;
    private static final int UPC_E1_2_SUPPLEMENTAL = 80;
    private static final int CCA_EAN_128 = 81;
    private static final int CCA_EAN_13 = 82;
    private static final int CCA_EAN_8 = 83;
    private static final int CCA_GS1_DATABAR_EXPANDED = 84;
    private static final int CCA_GS1_DATABAR_LIMITED = 85;
    private static final int CCA_GS1_DATABAR_14 = 86;
    private static final int CCA_UPC_A = 87;
    private static final int CCA_UPC_E = 88;
    /**
     * This code gets the same display string as CCA_EAN_128 (81), so two different codes resolve
     * to one name.
     */
    private static final int CCA_EAN_128_ALTERNATE = 89;
    private static final int TLC_39 = 90;
    private static final int CCB_EAN_128 = 97;
    private static final int CCB_EAN_13 = 98;
    private static final int CCB_EAN_8 = 99;
    private static final int CCB_GS1_DATABAR_EXPANDED = 100;
    private static final int CCB_GS1_DATABAR_LIMITED = 101;
    private static final int CCB_GS1_DATABAR_14 = 102;
    private static final int CCB_UPC_A = 103;
    private static final int CCB_UPC_E = 104;
    private static final int SIGNATURE_CAPTURE = 105;
    private static final int CHINESE_2_OF_5 = 114;
    private static final int KOREAN_3_OF_5 = 115;
    private static final int UPC_A_5_SUPPLEMENTAL = 136;
    private static final int UPC_E0_5_SUPPLEMENTAL = 137;
    private static final int EAN_8_5_SUPPLEMENTAL = 138;
    private static final int EAN_13_5_SUPPLEMENTAL = 139;
    private static final int UPC_E1_5_SUPPLEMENTAL = 144;
    private static final int MACRO_MICRO_PDF = 154;
    private static final int GS1_DATABAR_COUPON = 180;
    private static final int HAN_XIN = 183;
    private static final int GS1_DATA_MATRIX = 193;
    private static final int GS1_QR_CODE = 194;
    private static final int DOTCODE = 196;
    private static final int GRID_MATRIX = 200;

    /**
     * The double-brace form creates an anonymous HashMap subclass whose initializer block runs the
     * put calls while this field is initialized. Because it is an instance field, the anonymous
     * subclass also keeps a reference to the enclosing SymbologyNames object. The map is not
     * final, so a new assignment elsewhere in the class would replace the whole table.
     */
    private HashMap<Integer, String> symbologyNames = new HashMap<Integer, String>() {
        {
            // Every key used here is a distinct constant, so each put adds a new entry and none
            // overwrites an earlier one. Adding a constant whose value matches an existing one
            // would silently replace that entry's name.
            put(SymbologyNames.CODE_39, "Code 39");
            put(SymbologyNames.CODABAR, "Codabar");
            put(SymbologyNames.CODE_128, "Code 128");
            put(SymbologyNames.DISCRETE_2_OF_5, "Discrete (Standard) 2 of 5");
            put(SymbologyNames.IATA, "IATA");
            put(SymbologyNames.INTERLEAVED_2_OF_5, "Interleaved 2 of 5");
            put(SymbologyNames.CODE_93, "Code 93");
            put(SymbologyNames.UPC_A, "UPC-A");
            put(SymbologyNames.UPC_E0, "UPC-E0");
            put(SymbologyNames.EAN_8, "EAN-8");
            put(SymbologyNames.EAN_13, "EAN-13");
            put(SymbologyNames.CODE_11, "Code 11");
            put(SymbologyNames.CODE_49, "Code 49");
            put(SymbologyNames.MSI, "MSI");
            put(SymbologyNames.EAN_128, "EAN-128");
            put(SymbologyNames.UPC_E1, "UPC-E1");
            put(SymbologyNames.PDF_417, "PDF-417");
            put(SymbologyNames.CODE_16K, "Code 16k");
            put(SymbologyNames.CODE_39_FULL_ASCII, "Code 39 Full ASCII");
            put(SymbologyNames.UPC_D, "UPC-D");
            put(SymbologyNames.CODE_39_TRIOPTIC, "Code 39 Trioptic");
            put(SymbologyNames.BOOKLAND, "Bookland");
            put(SymbologyNames.COUPON_CODE, "Coupon Code");
            put(SymbologyNames.NW_7, "NW-7");
            put(SymbologyNames.ISBT_128, "ISBT-128");
            put(SymbologyNames.MICRO_PDF, "Micro PDF");
            put(SymbologyNames.DATA_MATRIX, "DataMatrix");
            put(SymbologyNames.QR_CODE, "QR Code");
            put(SymbologyNames.MICRO_PDF_CCA, "Micro PDF CCA");
            put(SymbologyNames.POSTNET_US, "PostNet US");
            put(SymbologyNames.PLANET_CODE, "Planet Code");
            put(SymbologyNames.CODE_32, "Code 32");
            put(SymbologyNames.ISBT_128_CON, "ISBT-128 Con");
            put(SymbologyNames.JAPAN_POSTAL, "Japan Postal");
            put(SymbologyNames.AUSTRALIAN_POSTAL, "Australian Postal");
            put(SymbologyNames.DUTCH_POSTAL, "Dutch Postal");
            put(SymbologyNames.MAXICODE, "MaxiCode");
            put(SymbologyNames.CANADIAN_POSTAL, "Canadian Postal");
            put(SymbologyNames.UK_POSTAL, "UK Postal");
            put(SymbologyNames.MACRO_PDF, "Macro PDF");
            put(SymbologyNames.MACRO_QR, "Macro QR");
            put(SymbologyNames.MICRO_QR, "Micro QR");
            put(SymbologyNames.AZTEC, "Aztec");
            put(SymbologyNames.AZTEC_RUNE, "Aztec Rune");
            put(SymbologyNames.GS1_DATABAR_14, "GS1 DataBar-14");
            put(SymbologyNames.GS1_DATABAR_LIMITED, "GS1 DataBar Limited");
            put(SymbologyNames.GS1_DATABAR_EXPANDED, "GS1 DataBar Expanded");
            put(SymbologyNames.USPS_4CB, "USPS 4CB");
            put(SymbologyNames.USPS_4STATE, "USPS 4State");
            put(SymbologyNames.ISSN, "ISSN");
            put(SymbologyNames.SCANLET, "Scanlet");
            put(SymbologyNames.CUECODE, "CueCode");
            put(SymbologyNames.MATRIX_2_OF_5, "Matrix 2 of 5");
            // The 2-supplemental names capitalize "Supplemental", while the 5-supplemental names
            // further down use lowercase. Any code that compares these strings must allow for both
            // spellings.
            put(SymbologyNames.UPC_A_2_SUPPLEMENTAL, "UPC-A + 2 Supplemental");
            put(SymbologyNames.UPC_E0_2_SUPPLEMENTAL, "UPC-E0 + 2 Supplemental");
            put(SymbologyNames.EAN_8_2_SUPPLEMENTAL, "EAN-8 + 2 Supplemental");
            put(SymbologyNames.EAN_13_2_SUPPLEMENTAL, "EAN-13 + 2 Supplemental");
            put(SymbologyNames.UPC_E1_2_SUPPLEMENTAL, "UPC-E1 + 2 Supplemental");
            put(SymbologyNames.CCA_EAN_128, "CCA EAN-128");
            put(SymbologyNames.CCA_EAN_13, "CCA EAN-13");
            put(SymbologyNames.CCA_EAN_8, "CCA EAN-8");
            put(SymbologyNames.CCA_GS1_DATABAR_EXPANDED, "CCA GS1 DataBar Expanded");
            put(SymbologyNames.CCA_GS1_DATABAR_LIMITED, "CCA GS1 DataBar Limited");
            put(SymbologyNames.CCA_GS1_DATABAR_14, "CCA GS1 DataBar-14");
            put(SymbologyNames.CCA_UPC_A, "CCA UPC-A");
            put(SymbologyNames.CCA_UPC_E, "CCA UPC-E");
            // The display string matches the one at code 81. A reverse lookup from name to code is
            // therefore ambiguous for "CCA EAN-128", and a name-to-code map built from this table
            // would keep only one of the two codes.
            put(SymbologyNames.CCA_EAN_128_ALTERNATE, "CCA EAN-128");
            put(SymbologyNames.TLC_39, "TLC-39");
            put(SymbologyNames.CCB_EAN_128, "CCB EAN-128");
            put(SymbologyNames.CCB_EAN_13, "CCB EAN-13");
            put(SymbologyNames.CCB_EAN_8, "CCB EAN-8");
            put(SymbologyNames.CCB_GS1_DATABAR_EXPANDED, "CCB GS1 DataBar Expanded");
            put(SymbologyNames.CCB_GS1_DATABAR_LIMITED, "CCB GS1 DataBar Limited");
            put(SymbologyNames.CCB_GS1_DATABAR_14, "CCB GS1 DataBar-14");
            put(SymbologyNames.CCB_UPC_A, "CCB UPC-A");
            put(SymbologyNames.CCB_UPC_E, "CCB UPC-E");
            put(SymbologyNames.SIGNATURE_CAPTURE, "Signature Capture");
            put(SymbologyNames.CHINESE_2_OF_5, "Chinese 2 of 5");
            put(SymbologyNames.KOREAN_3_OF_5, "Korean 3 of 5");
            // Lowercase "supplemental" is used for all five of the 5-supplemental entries.
            put(SymbologyNames.UPC_A_5_SUPPLEMENTAL, "UPC-A + 5 supplemental");
            put(SymbologyNames.UPC_E0_5_SUPPLEMENTAL, "UPC-E0 + 5 supplemental");
            put(SymbologyNames.EAN_8_5_SUPPLEMENTAL, "EAN-8 + 5 supplemental");
            put(SymbologyNames.EAN_13_5_SUPPLEMENTAL, "EAN-13 + 5 supplemental");
            put(SymbologyNames.UPC_E1_5_SUPPLEMENTAL, "UPC-E1 + 5 supplemental");
            put(SymbologyNames.MACRO_MICRO_PDF, "Macro Micro PDF");
            // "Databar" here is spelled with a lowercase b, unlike the other GS1 DataBar entries,
            // so case-sensitive matching on "DataBar" will not find this name.
            put(SymbologyNames.GS1_DATABAR_COUPON, "GS1 Databar Coupon");
            put(SymbologyNames.HAN_XIN, "Han Xin");
            put(SymbologyNames.GS1_DATA_MATRIX, "GS1 Data Matrix");
            put(SymbologyNames.GS1_QR_CODE, "GS1 QR Code");
            put(SymbologyNames.DOTCODE, "DotCode Code");
            put(SymbologyNames.GRID_MATRIX, "Grid Matrix");
        }
    };

    // Returns null for codes that are not in the table.
    public String getSymbologyName(int symbologyCode) {
        // The int is autoboxed to an Integer key, and HashMap.get matches it by value, so every
        // int is accepted, including zero and negative numbers, without throwing. For example, 28
        // yields "QR Code", 89 yields "CCA EAN-128" just as 81 does, and 43 yields null. Callers
        // that print or compare the result must handle that null case.
        return symbologyNames.get(symbologyCode);
    }
}
