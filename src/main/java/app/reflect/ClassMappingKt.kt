@file:JvmName("ClassMappingKt")

package app.reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public fun <T : Any> KClass<T>.javaClass(): Class<T> = (this as ClassReference).jClass as Class<T>


/**
 * Returns an instance of [Class] that represents the Java primitive wrapper class
 * *for* the primitive type represented by this [KClass] object.
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
    // Throws ClassCastException for any KClass that is not a ClassReference.
    val clazz = (this as ClassReference).jClass
    // Non-primitive classes, wrappers included, come back unchanged.
    if (!clazz.isPrimitive) return clazz as Class<T>
    // Boxes by primitive name. Primitive "void" maps to Void.
    return boxedClass(clazz) as Class<T>
}

// Kept outside the KClass receiver, where java.lang would resolve to KClass.java instead of the
// package.
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
private fun boxedClass(clazz: Class<*>): Class<*> {
    return (when (clazz.name) {
        "boolean" -> java.lang.Boolean::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "short" -> java.lang.Short::class.java
        "int" -> java.lang.Integer::class.java
        "float" -> java.lang.Float::class.java
        "long" -> java.lang.Long::class.java
        "double" -> java.lang.Double::class.java
        "void" -> java.lang.Void::class.java
        else -> clazz
    })
}
