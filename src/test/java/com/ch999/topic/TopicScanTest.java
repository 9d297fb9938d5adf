/*
 * Drives the capture screen end to end under Robolectric: each case opens the scanner through the
 * router, feeds it a generated code, and checks which screen, server request or bus event follows.
 * scanner() drains pending starts, then opens and returns the scanner. show() turns a
 * ZXing-encoded code into a camera preview frame and pushes it through the shadow camera.
 * picture() writes a code to an image file for the photo and album paths, and opened() reports
 * what was started next. setUp supplies the stub shop server and the launched main activity, after
 * granting the camera permission and letting the launch settle.
 */
package com.ch999.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.topic.View.fragment.AllCityActivity;
import com.ch999.topic.View.fragment.ZxingScanActivity;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import cn.bingoogolapple.qrcode.zxing.BaseCaptureActivity;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import ch999.app.UI.AppRun;
import ch999.app.UI.View.ExtrasActivity;
import shopserver.ShopServer;

/** On the capture screen: what a scanned code opens, a numeric code for the screen that asked, and the IMEI words of a photo, an album picture's code. */
@RunWith(RobolectricTestRunner.class)
public class TopicScanTest {
    /**
     * Side of the square preview and of the encoded code, so each code cell maps to one luma byte
     * of the frame; at 240 the NV21 frame is 240*240*3/2 = 86400 bytes.
     */
    private static final int SIZE = 240;
    /**
     * Filled by onEvent only while this object is registered on the bus, which the scanType case
     * does around one scan only.
     */
    private final List<BusEvent> events = new ArrayList<>();
    private ShopServer server;
    private Activity main;

    @Subscribe
    public void onEvent(BusEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        server = AppRun.server();
        // The permission is granted before the launch so that the scanner can open the camera
        // without a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = AppRun.launch();
        AppRun.settle(1000);
    }

    /**
     * Empties the shadow application's queue of started activities, so a later AppRun.follow sees
     * only starts made after this call.
     */
    private static void drop() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Opening goes through the "ZXingScan" route with the given extras bound; the queue is drained
     * first so the activity followed is the one this route starts, and any other kind fails the
     * instanceof check.
     */
    private ZxingScanActivity scanner(Bundle extras) {
        drop();
        new MDRouters.Builder().bind(extras).build("ZXingScan").create(main).go();
        Activity scan = AppRun.follow(3000);
        assertTrue(scan instanceof ZxingScanActivity);
        return (ZxingScanActivity) scan;
    }

    /** The camera hands the scanner a preview frame (NV21) that shows the code. */
    private static void show(ZxingScanActivity scan, BarcodeFormat format, String content) throws WriterException {
        // The preview size is set to SIZE first so the scanner reads the bytes as a SIZE-square
        // image; any other size would misplace every row of the frame.
        Camera camera = ((ZXingView) scan.findViewById(R.id.zxingview)).getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        BitMatrix code = new MultiFormatWriter().encode(content, format, SIZE, SIZE);
        // NV21 holds SIZE*SIZE luma bytes followed by SIZE*SIZE/2 interleaved chroma bytes;
        // filling everything with 128 leaves the chroma neutral, so only the luma loop below
        // carries the code.
        byte[] frame = new byte[SIZE * SIZE * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < SIZE; y++) {
            // Dark modules become luma 0 and light ones 255, row by row, so the frame is the bit
            // matrix as a grey picture.
            for (int x = 0; x < SIZE; x++) frame[y * SIZE + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        // Delivers the frame to the callback the scanner registered; the settle then lets the
        // decode and whatever it starts run.
        shadowOf(camera).invokePreviewCallback(frame);
        AppRun.settle(800);
    }

    /** A picture file of the code, black on white. */
    private static File picture(BitMatrix code, File file, String format) throws java.io.IOException {
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < code.getHeight(); y++) {
            // Set bits become RGB 0 and clear bits 0xffffff; the image has the matrix's own size,
            // one pixel per matrix cell.
            for (int x = 0; x < code.getWidth(); x++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
        }
        ImageIO.write(image, format, file);
        return file;
    }

    /** What the scan opened (through the web view for parts not in the build), as the link it was opened with. */
    private static String opened() {
        // Web-view screens are reported by their pathUrl extra and any other screen by its simple
        // class name, so callers can compare either with one string; a null next activity fails
        // here.
        Activity next = AppRun.follow(2000);
        assertNotNull(next);
        return next instanceof ExtrasActivity ? next.getIntent().getStringExtra("pathUrl") : next.getClass().getSimpleName();
    }

    @Test
    public void scannedCodesOpenWhatTheyName() throws Exception {
        // a product link of the site
        ZxingScanActivity scan = scanner(new Bundle());
        // Decoding the QR link must both finish the scanner and start the product screen.
        show(scan, BarcodeFormat.QR_CODE, "http://m.shop.example/product/68901");
        assertTrue(scan.isFinishing());
        assertEquals("ProductDetailActivity", opened());

        // a product's bar code: checked with the shop, then the product opens
        scan = scanner(new Bundle());
        // Clears anything else the opening queued, so the follow below sees only what the scan
        // starts.
        drop();
        show(scan, BarcodeFormat.EAN_13, "6941487200016");
        // The number is sent as pcode to the product lookup before anything opens; the product
        // that then opens carries ppid 68901.
        assertEquals("6941487200016", server.last("/m/app/3_0/ProductHandler.ashx").param("pcode"));
        assertTrue(scan.isFinishing());
        Activity product = AppRun.follow(2000);
        // the product route, through the web view while the product part is not in the build
        if (product instanceof ExtrasActivity) {
            assertEquals(URLEncoder.encode("http://productDetail"), product.getIntent().getStringExtra("pathUrl"));
        } else {
            assertEquals("68901", product.getIntent().getStringExtra("ppid"));
        }

        // a number the shop does not know: told so, nothing opens
        scan = scanner(new Bundle());
        drop();
        show(scan, BarcodeFormat.CODE_128, "1234567");
        assertEquals("1234567", server.last("/m/app/3_0/ProductHandler.ashx").param("pcode"));
        assertTrue(scan.isFinishing());
        // With no product for the number, follow waits half a second and finds no started
        // activity.
        assertNull(AppRun.follow(500));

        // an app route
        scan = scanner(new Bundle());
        drop();
        show(scan, BarcodeFormat.QR_CODE, "iteng://citySelect");
        assertEquals("AllCityActivity", opened());

        // a PC-login link opens its screen, the scanner staying for its result
        scan = scanner(new Bundle());
        drop();
        show(scan, BarcodeFormat.QR_CODE, "https://m.shop.example/account/pc-login?loginKey=A1B2");
        // The login screen is started for a result, so it appears in the scanner's for-result
        // queue rather than being followed, and the scanner stays open to receive the answer.
        Intent login = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertTrue(login.getComponent().getClassName().endsWith("AuthorizationLoginActivity"));
        assertEquals("A1B2", login.getStringExtra("loginKey"));
        assertTrue(!scan.isFinishing());

        // scanType 1: the number goes back to the screen that asked
        Bundle numberOnly = new Bundle();
        numberOnly.putInt("scanType", 1);
        scan = scanner(numberOnly);
        // Registered only around this one scan so events holds just what it posts; the first event
        // carries the scanned number as its object.
        BusProvider.getInstance().register(this);
        show(scan, BarcodeFormat.CODE_128, "6941487200016");
        BusProvider.getInstance().unregister(this);
        assertEquals(10023, events.get(0).getAction());
        assertEquals("6941487200016", events.get(0).getObject());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void photosAndAlbumPicturesAreRead() throws Exception {
        ZxingScanActivity scan = scanner(new Bundle());
        // Tapping the bar-code button must switch the capture mode, under which the recognition
        // below runs.
        assertTrue(scan.findViewById(R.id.ivBarCode).performClick());
        assertEquals(BaseCaptureActivity.INDEX_BARCODE, scan.scanMode);

        // the photo the camera took: an IMEI label (a bar code of the number)
        File photo = picture(new MultiFormatWriter().encode("864230041234567", BarcodeFormat.CODE_128, 600, 200),
                new File(scan.getExternalCacheDir(), "label.jpg"), "jpg");
        // The private showDialog and BarcodeRecognition are invoked by reflection in this order,
        // the second given the photo's path directly; the rows checked below are read from the
        // latest dialog shown.
        Method recognise = BaseCaptureActivity.class.getDeclaredMethod("showDialog");
        recognise.setAccessible(true);
        recognise.invoke(scan);
        recognise = ZxingScanActivity.class.getDeclaredMethod("BarcodeRecognition", String.class);
        recognise.setAccessible(true);
        recognise.invoke(scan, photo.getAbsolutePath());
        AppRun.settle(1500);

        // Recognition reaches the word-recognition endpoint, and the dialog then holds exactly one
        // row: the number, tagged IMEI.
        assertNotNull(server.last("/WordIdentificat"));
        LinearLayout words = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals(1, words.getChildCount());
        assertEquals("864230041234567", ((TextView) words.getChildAt(0).findViewById(R.id.tv_result)).getText().toString());
        assertEquals("IMEI", ((TextView) words.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());

        drop();
        // Tapping the row opens the web view, so opened() returns its encoded pathUrl.
        words.getChildAt(0).findViewById(R.id.rl_result).performClick();
        assertEquals(URLEncoder.encode("https://m.shop.example/member/card/myimei?imei=864230041234567"), opened());

        // a picture of a code chosen from the album
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        scan = scanner(new Bundle());
        assertTrue(scan.findViewById(R.id.ivPhoto).performClick());
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());

        File picture = picture(new MultiFormatWriter().encode("iteng://citySelect", BarcodeFormat.QR_CODE, 300, 300),
                new File(scan.getExternalCacheDir(), "code.png"), "png");
        Intent chosen = new Intent();
        // Builds the result the selector would return, a one-path list under EXTRA_RESULT,
        // delivered with RESULT_OK to the scanner's own request; decoding the QR route in it opens
        // the city list.
        chosen.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(List.of(picture.getAbsolutePath())));
        drop();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, chosen);
        AppRun.settle(1500);
        assertEquals("AllCityActivity", opened());
    }
}
