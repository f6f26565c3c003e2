/*
 * Lets Gson recover the full type ArrayList<Any?> from this subclass's generic superclass.
 */
package app.base

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

public class ArrayListToken : TypeToken<ArrayList<Any?>?>()
