/*
 * Binds views by reflection. initInjectedView scans the owner's fields for ViewInject, looks each
 * id up under the root view and assigns the view it finds. When click names a method, it also
 * installs a ClickInvoker, which finds and calls that method at click time. Call it after the
 * layout is set, because ids not found under the root are skipped.
 */
package com.gardevex.mylib.Tools;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills the @ViewInject fields of an activity or of any object holding a view, and wires their
 * click methods.
 */
public class FinalActivity {

    public static void initInjectedView(Activity activity) {
        initInjectedView(activity, activity.getWindow().getDecorView());
    }

    public static void initInjectedView(final Object owner, View root) {
        // getDeclaredFields covers only the fields declared in the owner's own class, not
        // inherited ones.
        for (Field field : owner.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = root.findViewById(inject.id());
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(owner, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (inject.click().length() > 0) {
                view.setOnClickListener(new ClickInvoker(owner, inject.click()));
            }
        }
    }

    private static class ClickInvoker implements View.OnClickListener {
        private final Object owner;
        private final String methodName;

        ClickInvoker(Object owner, String methodName) {
            this.owner = owner;
            this.methodName = methodName;
        }

        @Override
        public void onClick(View v) {
            try {
                // getMethod finds only public methods that take exactly one View. The lookup runs
                // on every click, so a wrong name surfaces as an IllegalStateException when the
                // view is clicked, not at binding.
                Method method = owner.getClass().getMethod(methodName, View.class);
                method.invoke(owner, v);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
