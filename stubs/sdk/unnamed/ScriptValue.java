// Stand-in for Alibaba JSI's script value base class (not served), which VoidValue extends: a value
// describes itself within a context and says whether it is void.
package unnamed;

public abstract class ScriptValue {
    public abstract String describe(NativeContext context);

    public boolean isVoid() {
        return false;
    }
}
