// Stand-in for the obfuscated Kotlin runtime class kotlin.jvm.internal.f0: a_2.t returns a fresh
// one and nothing reads it.
package kotlin.jvm.internal;

public class f0_2 {
}
