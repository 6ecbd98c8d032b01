/*
 * Encodes text as an Aztec barcode and scales it into a bit matrix at least as large as requested.
 * encode takes the charset, error-correction percentage and layer count from the optional hints,
 * or uses ISO-8859-1 and the encoder defaults. encodeAztec turns the text into bytes and runs the
 * ZXing Aztec encoder. renderMatrix then enlarges each module by one whole-number factor and
 * centers the symbol.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class AztecBarcodeWriter implements Writer {
    private static BitMatrix encodeAztec(String contents,
                                             BarcodeFormat format,
                                             int width,
                                             int height,
                                             Charset charset,
                                             int eccPercent,
                                             int layers) {
        // Any format other than AZTEC throws IllegalArgumentException before anything is encoded.
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }

        // The charset decides the bytes. String.getBytes(Charset) replaces any character the
        // charset cannot map with that charset's replacement bytes instead of throwing.
        AztecCode aztecCode = Encoder.encode(
                contents.getBytes(charset),
                eccPercent,
                layers
        );

        return renderMatrix(aztecCode, width, height);
    }


    private static BitMatrix renderMatrix(AztecCode code, int width, int height) {
        BitMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // The output never gets smaller than the symbol. A width or height of 0 or less gives the
        // symbol at its own size with scale 1.
        int outputWidth = Math.max(width, inputWidth);
        int outputHeight = Math.max(height, inputHeight);

        // The scale is the largest whole factor that fits in both directions, so modules stay
        // square. For example, a 15x15 symbol in a 100x60 request gives min(6, 4) = 4.
        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        // The leftover space is split evenly. In that example the left padding is (100 - 60) / 2 =
        // 20 and the top padding is (60 - 60) / 2 = 0.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {

            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {

                if (input.get(inputX, inputY)) {
                    // Each dark module becomes a multiple-by-multiple block at its scaled, padded
                    // position. Light modules stay unset.
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(
            String content,
            BarcodeFormat format,
            int width,
            int height,
            Map<EncodeHintType, ?> hints
    ) {
        Charset charset = StandardCharsets.ISO_8859_1;
        int eccPercent = Encoder.DEFAULT_EC_PERCENT;
        int layers = Encoder.DEFAULT_AZTEC_LAYERS;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // The hint is read through toString(), so a Charset object and a charset name both
                // work. An unknown name makes Charset.forName throw.
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // The error-correction and layer hints are parsed as decimal integers from their
                // string form. A non-numeric value throws NumberFormatException.
                eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeAztec(content, format, width, height, charset, eccPercent, layers);
    }
}
