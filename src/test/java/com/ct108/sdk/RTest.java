/*
 * Robolectric tests on SDK 28 that walk the generated R class by reflection and check that each
 * resource constant resolves and loads. Each test loops over the static int fields of one nested R
 * class, reads each id through id(), and hands it to the application Context or its Resources. The
 * dialog test instead checks three named styles directly. The tests share only the context and
 * resources held by the test instance.
 */
package com.ct108.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28)
public class RTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    private static int id(Field field) throws IllegalAccessException
    {
        // Passing null works only because R fields are static; an instance or non-int field would
        // throw.
        return field.getInt(null);
    }

    @Test
    public void everyConstantResolvesToItsOwnName() throws Exception
    {
        for (Class<?> type : R.class.getDeclaredClasses())
        {
            for (Field field : type.getDeclaredFields())
            {
                int id = id(field);
                // Dots become underscores because R field names carry resource names with dots
                // replaced, so style Foo.Bar is field Foo_Bar.
                String name = resources.getResourcePackageName(id) + ":" + resources.getResourceTypeName(id)
                        + "/" + resources.getResourceEntryName(id).replace('.', '_');
                // Example: field app_name in R.string must read back as
                // com.ct108.sdk:string/app_name.
                assertEquals("com.ct108.sdk:" + type.getSimpleName() + "/" + field.getName(), name);
            }
        }
    }

    @Test
    public void everyLayoutInflates() throws Exception
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Field field : R.layout.class.getDeclaredFields())
        {
            // Inflating with a null root checks only that the layout parses and builds; any
            // inflation exception fails the test.
            assertNotNull(field.getName(), inflater.inflate(id(field), null));
        }
    }

    @Test
    public void everyDrawableLoads() throws Exception
    {
        for (Field field : R.drawable.class.getDeclaredFields())
        {
            assertNotNull(field.getName(), context.getDrawable(id(field)));
        }
    }

    @Test
    public void everyStyleAppliesToATheme() throws Exception
    {
        for (Field field : R.style.class.getDeclaredFields())
        {
            // A new theme per style keeps attributes from earlier styles out of the check.
            Resources.Theme theme = resources.newTheme();
            theme.applyStyle(id(field), true);
            TypedArray inherited = theme.obtainStyledAttributes(
                    new int[] {android.R.attr.textSize, android.R.attr.windowBackground});
            // getIndexCount counts only attributes that resolved, so at least one of the two must
            // come from the style.
            assertTrue(field.getName(), inherited.getIndexCount() > 0);
        }
    }

    @Test
    public void dialogThemesShowAFloatingDialog()
    {
        for (int theme : new int[] {R.style.Ct108DialogTheme, R.style.CustomDialog})
        {
            Dialog dialog = new Dialog(context, theme);
            // The dialog must be shown before isShowing can report true.
            dialog.show();
            assertTrue(dialog.isShowing());
            assertTrue(dialog.getWindow().isFloating());
        }
        Dialog dialog = new Dialog(context, R.style.Ct108NotitleTheme);
        // This dialog is never shown, because floating is read from the window's theme when the
        // dialog is built.
        assertFalse(dialog.getWindow().isFloating());
    }

    @Test
    public void everyStringReadsAndIsNotEmpty() throws Exception
    {
        for (Field field : R.string.class.getDeclaredFields())
        {
            assertFalse(field.getName(), context.getString(id(field)).isEmpty());
        }
    }

    @Test
    public void everyColourReads() throws Exception
    {
        for (Field field : R.color.class.getDeclaredFields())
        {
            // No assertion is made here; a missing colour throws and fails the test.
            context.getColor(id(field));
        }
    }

    @Test
    public void everyDimenReadsAndIsPositive() throws Exception
    {
        for (Field field : R.dimen.class.getDeclaredFields())
        {
            // getDimension returns density-scaled pixels as a float, so zero or negative values
            // fail.
            assertTrue(field.getName(), resources.getDimension(id(field)) > 0);
        }
    }
}
