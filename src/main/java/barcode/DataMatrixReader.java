/*
 * Decodes a Data Matrix symbol from a binarized image through ZXing's Reader interface. When the
 * PURE_BARCODE hint is present, extractPureBits samples a module grid straight from the black
 * bounding box, using the module width that moduleSize measures on the top row. Otherwise ZXing's
 * Detector finds the symbol and returns a sampled grid with its corner points. Both paths feed the
 * same Decoder instance, and decode packs the text, raw bytes, points and any available metadata
 * into a Result. The reader keeps no per-call state, so reset has nothing to clear.
 */
package barcode;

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
import com.google.zxing.datamatrix.decoder.Decoder;
import com.google.zxing.datamatrix.detector.Detector;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements Reader {
	private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

	private final Decoder decoder = new Decoder();

	/**
	 * Assumes an upright, unskewed symbol that exactly fills the black bounding box. Example: the
	 * box runs from x=10 to x=49 (40 px) and the top-left run is 4 px long, so there are 10
	 * columns, sampled at x = 12, 16, …, 48. Throws NotFoundException when the image has no black
	 * pixel.
	 */
	private static BitMatrix extractPureBits(BitMatrix image)
			throws NotFoundException {

		int[] leftTopBlack = image.getTopLeftOnBit();
		int[] rightBottomBlack = image.getBottomRightOnBit();

		if (leftTopBlack == null || rightBottomBlack == null) {
			throw NotFoundException.getNotFoundInstance();
		}

		int moduleSize = moduleSize(leftTopBlack, image);

		int top = leftTopBlack[1];
		int bottom = rightBottomBlack[1];
		int left = leftTopBlack[0];
		int right = rightBottomBlack[0];

		// Integer division drops a partial module, so a 42 px span with 4 px modules still gives
		// 10 columns.
		int matrixWidth = (right - left + 1) / moduleSize;
		int matrixHeight = (bottom - top + 1) / moduleSize;
		if (matrixWidth <= 0 || matrixHeight <= 0) {
			throw NotFoundException.getNotFoundInstance();
		}

		// Push in the "border" by half the module width so that we start
		// sampling in the middle of the module. Just in case the image is a
		// little off, this will help recover.
		int nudge = moduleSize / 2;
		top += nudge;
		left += nudge;

		// Now just read off the bits
		BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
		for (int y = 0; y < matrixHeight; y++) {
			int iOffset = top + y * moduleSize;
			for (int x = 0; x < matrixWidth; x++) {
				if (image.get(left + x * moduleSize, iOffset)) {
					bits.set(x, y);
				}
			}
		}
		return bits;
	}

	/**
	 * Walks right from the top-left black pixel until it meets the first white pixel, and takes
	 * the length of that black run as the module width. Throws when the run reaches the right edge
	 * of the image.
	 */
	private static int moduleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
		int width = image.getWidth();
		int x = leftTopBlack[0];
		int y = leftTopBlack[1];
		while (x < width && image.get(x, y)) {
			x++;
		}
		if (x == width) {
			throw NotFoundException.getNotFoundInstance();
		}

		int moduleSize = x - leftTopBlack[0];
		if (moduleSize == 0) {
			throw NotFoundException.getNotFoundInstance();
		}
		return moduleSize;
	}

	@Override
	public void reset() {
	}


	@Override
	public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
			throws ChecksumException, FormatException, NotFoundException {
		DecoderResult decoderResult;
		ResultPoint[] points;
		// Only the presence of the key is tested, and its value is ignored. The pure path has no
		// located corners, so it reports an empty point array.
		if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
			BitMatrix bits = extractPureBits(image.getBlackMatrix());
			decoderResult = decoder.decode(bits);
			points = NO_POINTS;
		} else {
			DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect();
			decoderResult = decoder.decode(detectorResult.getBits());
			points = detectorResult.getPoints();
		}

		Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points,
				BarcodeFormat.DATA_MATRIX);
		List<byte[]> byteSegments = decoderResult.getByteSegments();
		// Metadata is attached only when the decoder supplied it.
		if (byteSegments != null) {
			result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
		}
		String ecLevel = decoderResult.getECLevel();
		if (ecLevel != null) {
			result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
		}
		return result;
	}

	@Override
	public Result decode(BinaryBitmap image) throws ChecksumException, FormatException,
			NotFoundException {
		// Null hints always send the image down the Detector path.
		return decode(image, null);
	}
}
