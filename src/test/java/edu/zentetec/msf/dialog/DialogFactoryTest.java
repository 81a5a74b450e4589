package edu.zentetec.msf.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import edu.zentetec.msf.utils.ContextUtils;

import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

	private static void clickInstall(AlertDialog dialog) {
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void installDialogCopiesTheBundledInstallerAndOpensIt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		clickInstall(DialogFactory.createInstallDynamixDialog(activity));
		String installer = "DynamixFramework-0.9.59g.apk";
		InputStream asset = activity.getAssets().open(installer);
		byte[] bundled = new byte[asset.available()];
		asset.read(bundled);
		assertArrayEquals(bundled, Files.readAllBytes(activity.getFileStreamPath(installer).toPath()));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(activity.getFileStreamPath(installer)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNull(ShadowToast.getTextOfLatestToast());

		// without the bundled file nothing is opened, and the user is told
		clickInstall(DialogFactory.createInstallDynamixDialog(activity, "missing.apk", "Install", "Needed", "Install", "No"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("The installation could not be started.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tellsWhetherTheFrameworkIsInstalled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(ContextUtils.isDynamixInstalled(activity));
		PackageInfo framework = new PackageInfo();
		framework.packageName = "org.dallemex.core";
		shadowOf(activity.getPackageManager()).installPackage(framework);
		assertTrue(ContextUtils.isDynamixInstalled(activity));
	}
}
