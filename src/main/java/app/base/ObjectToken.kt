/*
 * Lets Gson recover the type Any? from this subclass's generic superclass.
 */
package app.base

import com.google.gson.reflect.TypeToken

public class ObjectToken : TypeToken<Any?>()
