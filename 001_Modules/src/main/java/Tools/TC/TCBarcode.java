/*
 * Writes QR, EAN-13 or Code 128 images with ZXing and reads codes back from image files. Callers
 * set the size, output path and content first, then call one of the create methods. Each create
 * method fills in format-specific default sizes and hands over to one shared private encoder,
 * while the static reader uses none of the instance state.
 */
package Tools.TC;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class TCBarcode
{
    public TCBarcode()
    {
        // Low error correction for every code this instance writes; the same hint map is passed to
        // each encode call.
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
    }

    /**
     * setzt die Groesse des zu erstellenden Codes
     */
    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
    public void setOutPath(Path outPath)
    {
        this.outPath = outPath;
    }
    public void setContent(String content)
    {
        this.content = content;
    }
    /**
     * Erstellt einen QR-Code mit den zuvor gesetzten Einstellungen
     */
    public boolean createQRCode()
    {
        // Defaults are written into the fields, so they stick: calling createQRCode() and then
        // createEANCode() without setSize encodes the EAN at 300x300.
        if(width<=0)    width = 300;
        if(height<=0)   height = 300;
        return createQRCode(BarcodeFormat.QR_CODE);
    }
    public boolean createEANCode()
    {
        if(width<=0)    width = 800;
        if(height<=0)   height = 100;
        return createQRCode(BarcodeFormat.EAN_13);
    }
    public boolean createCode128()
    {
        if(width<=0)    width = 700;
        if(height<=0)   height = 130;
        return createQRCode(BarcodeFormat.CODE_128);
    }
    /**
     * Encodes whichever format is given; instead of throwing, it returns false with a console
     * message when the path or content is missing or encoding fails.
     */
    private boolean createQRCode(BarcodeFormat barcodeFormat)
    {
        if(outPath==null)
        {
            System.out.println("Barcode-Outpath is null");
            return false;
        }
        if(TCString.isEmpty(content))
        {
            System.out.println("Barcode-Content is missing");
            return false;
        }
        try
        {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(
                    new String(content.getBytes(charset), charset), barcodeFormat, width, height, hintMap);
            // The image format comes from the output file's extension, e.g. code.png is written as
            // PNG.
            String ext = TCFile.getFileExtension(outPath.getFileName().toString());
            MatrixToImageWriter.writeToFile(bitMatrix, ext, outPath.toFile());
            return true;
        }
        catch (WriterException | IOException | IllegalArgumentException ex)
        {
            System.err.println(ex);
        }
        return false;
    }
    /**
     * Decodes whatever format MultiFormatReader recognizes, using the caller's hints; a
     * NotFoundException reaches the caller when no code is found in the image.
     */
    public static String readQRCode(String filePath, String charset, Map hintMap) throws FileNotFoundException, IOException, NotFoundException
    {
        try(FileInputStream in = new FileInputStream(filePath))
        {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(
                    ImageIO.read(in))));
            Result qrCodeResult = new MultiFormatReader().decode(binaryBitmap, hintMap);
            return qrCodeResult.getText();
        }
    }

    private final String charset          = "UTF-8";
    private String content;
    private Path outPath;
    private int width, height;
    private final Map hintMap   = new HashMap();



}
