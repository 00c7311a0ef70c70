/*
 * Checks that after Url.urlInit() each non-final String field of Url reads HOST_URL + "/" + its
 * own name, that over 100 such fields exist, and that decryptResponse reverses encryptRequest for
 * text with '+', '/' and Chinese characters.
 */
package com.jk.eastlending.data;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.jk.eastlending.AppTest;

import org.junit.Test;

public class UrlTest extends AppTest {

    @Test
    public void urlInitFillsEveryUrlFieldThroughTheNativeLibrary() throws Exception {
        Url.urlInit();
        int filled = 0;
        for (Field field : Url.class.getDeclaredFields()) {
            if (field.getType() == String.class && !Modifier.isFinal(field.getModifiers())) {
                assertEquals(field.getName(), Url.HOST_URL + "/" + field.getName(), field.get(null));
                filled++;
            }
        }
        assertEquals(true, filled > 100);
        assertEquals("a+b/中文", Url.decryptResponse(Url.encryptRequest("a+b/中文")));
    }
}
