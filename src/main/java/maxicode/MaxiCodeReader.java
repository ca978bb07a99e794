/*
 * Decodes a MaxiCode symbol from an image that contains only that symbol, with no search for its
 * position. decode checks for the pure-barcode hint, samples the binarized image onto the 30 by 33
 * module grid, and passes that grid to the library Decoder. The Result carries text, raw bytes,
 * the MAXICODE format and, when present, the error-correction level.
 */
package maxicode;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.maxicode.decoder.Decoder;

/**
 * MaxiCode reader for pure barcode images.
 * Decoding requires the {@link DecodeHintType#PURE_BARCODE} hint.
 */
public final class MaxiCodeReader implements Reader {
	/**
	 * Shared empty array, since pure decoding reports no result points.
	 */
	private static final ResultPoint[] NO_POINTS = new ResultPoint[0];
	private final Decoder decoder = new Decoder();

	/**
	 * Passes null hints, so this overload always throws NotFoundException when the hint check
	 * fails.
	 */
	@Override
	public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
		return decode(image, null);
	}

	@Override
	public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
			throws ChecksumException, FormatException, NotFoundException {
		// Only the presence of the key matters; its value is never read.
		if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
			throw NotFoundException.getNotFoundInstance();
		}
		BitMatrix matrix = extractMatrix(image.getBlackMatrix());
		DecoderResult result = decoder.decode(matrix, hints);
		Result out = new Result(result.getText(), result.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);
		String level = result.getECLevel();
		if (level != null) {
			out.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, level);
		}
		return out;
	}

	/**
	 * The reader keeps no per-image state, so there is nothing to reset.
	 */
	@Override
	public void reset() {
		// no-op
	}

	// Samples the enclosing rectangle onto the 30x33 grid; odd rows are
	// offset by half a module.
	private static BitMatrix extractMatrix(BitMatrix rawMatrix) throws NotFoundException {
		// Null when the image has no black pixels, which is reported as not found.
		int[] enclosingRectangle = rawMatrix.getEnclosingRectangle();
		if (enclosingRectangle == null) {
			throw NotFoundException.getNotFoundInstance();
		}
		int left = enclosingRectangle[0];
		int top = enclosingRectangle[1];
		int width = enclosingRectangle[2];
		int height = enclosingRectangle[3];

		BitMatrix matrix = new BitMatrix(30, 33);
		for (int y = 0; y < 33; y++) {
			// Samples the vertical center of each row: with height 330, row 0 maps to top + 165/33
			// = top + 5 and row 1 to top + 495/33 = top + 15.
			int yOffset = top + (y * height + height / 2) / 33;
			for (int x = 0; x < 30; x++) {
				// Adds half a module width on odd rows: with width 300, x = 0 gives left + 5 on
				// even rows and left + 10 on odd rows, a 5-pixel shift against 10-pixel modules.
				int xOffset = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
				if (rawMatrix.get(xOffset, yOffset)) {
					matrix.set(x, y);
				}
			}
		}
		return matrix;
	}
}
