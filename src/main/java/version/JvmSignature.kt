/*
 * Models a JVM member signature as a name plus a descriptor. toString is final and returns
 * describe, so each subclass decides its own text.
 */
package version

public sealed class JvmSignature {
    public abstract fun describe(): String

    public final override fun toString(): String = describe()

    public abstract val name: String

    public abstract val desc: String

    public data class MethodSignature internal constructor(override val name: String, override val desc: String) : JvmSignature() {
        /**
         * For name foo and desc (I)V this gives foo(I)V.
         */
        public override fun describe(): String = name + desc
    }

    public data class FieldSignature internal constructor(override val name: String, override val desc: String) : JvmSignature() {
        public override fun describe(): String = "$name:$desc"
    }
}
