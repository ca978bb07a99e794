/*
 * Reads codeword bytes from the matrix, processes the first 20 as one block, and takes the low
 * four bits of byte 0 as a mode that picks the layout of the rest. The rest is processed as two
 * interleaved blocks, and the data bytes are then joined and passed to ResultFactory. The first
 * block must come first because the mode byte lives in it.
 */
package barcode.block;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import i5.d_2;

import java.util.Map;

public final class BlockDecoder {

    private final k5.c_2 reedSolomon = new k5.c_2(k5.a_2.o);

    public d_2 decode(i5.b_2 matrix, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException {
        byte[] codewords = new MatrixBitReader(matrix).readCodewords();
        correctBlock(codewords, 0, 10, 10, 0);
        int mode = codewords[0] & 15;
        byte[] datawords;
        // Both layouts span 124 codewords from index 20 (84+40 or 68+56). Any other mode is
        // rejected.
        if (mode == 2 || mode == 3 || mode == 4) {
            correctBlock(codewords, 20, 84, 40, 1);
            correctBlock(codewords, 20, 84, 40, 2);
            datawords = new byte[94];
        } else if (mode == 5) {
            correctBlock(codewords, 20, 68, 56, 1);
            correctBlock(codewords, 20, 68, 56, 2);
            datawords = new byte[78];
        } else {
            throw FormatException.getFormatInstance();
        }
        System.arraycopy(codewords, 0, datawords, 0, 10);
        // Joins the first block's 10 data bytes with the data part starting at index 20, giving
        // 10+84=94 or 10+68=78 bytes.
        System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);
        return ResultFactory.create(datawords, mode);
    }

    /**
     * Runs error correction over one block; a parity of 1 or 2 selects only the odd or even codewords.
     */
    private void correctBlock(byte[] codewordBytes, int start, int dataCount, int ecCount, int parity) throws ChecksumException {
        int total = dataCount + ecCount;
        int divisor = parity == 0 ? 1 : 2;
        // Parity 1 takes offsets 0,2,4…, parity 2 takes offsets 1,3,5…, and each is packed to
        // index i/2. So 124 codewords yield two arrays of 62, each with half the error-correction
        // count.
        int[] codewordInts = new int[(total / divisor)];
        for (int i = 0; i < total; i++) {
            if (parity == 0 || i % 2 == parity - 1) {
                codewordInts[i / divisor] = codewordBytes[i + start] & 255;
            }
        }
        try {
            this.reedSolomon.a(codewordInts, ecCount / divisor);
            for (int i = 0; i < dataCount; i++) {
                if (parity == 0 || i % 2 == parity - 1) {
                    // Only data positions are written back; the error-correction bytes keep the
                    // values as read.
                    codewordBytes[i + start] = (byte) codewordInts[i / divisor];
                }
            }
        } catch (ReedSolomonException e) {
            throw ChecksumException.getChecksumInstance();
        }
    }
}
