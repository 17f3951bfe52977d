/*
 * Declares one lookup that returns an array of class names for a given Context.
 */
package com.mivorio.dev660614.app713043;

import android.content.Context;

@SuppressWarnings("UnusedDeclaration")
public interface ClassNameProvider {
    String[] getClassNamesArray(Context context);
}
