package edu.zentetec.msf;

import static org.junit.Assert.*;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;

import edu.zentetec.msf.data.event.PhotodetectorEvent;
import edu.zentetec.msf.model.MsfDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void daoSavesAndLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("ASSETS " + java.util.Arrays.toString(app.getAssets().list("")));
        MsfDao dao = MsfDao.getInstanceAndInit(app);
        PhotodetectorEvent e = new PhotodetectorEvent();
        e.setLuxValue(12f); e.setTimeStamp(1000);
        assertTrue(dao.saveEvent(PhotodetectorEvent.class, e));
        assertEquals(1, dao.getAllEvent(PhotodetectorEvent.class).size());
        System.out.println("TYPES " + dao.getDynamixContextTypes());
    }
}
