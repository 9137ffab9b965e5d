/*
 * Script value that marks absence. When defined is true it describes itself as undefined, and when
 * false as null; the no-argument constructor creates the undefined form, and isVoid always returns
 * true.
 */
package unnamed;

public class VoidValue extends ScriptValue {

    public boolean defined;

    public VoidValue(){
        this.defined = true;
    }

    public VoidValue(boolean defined){
        this.defined = defined;
    }

    @Override
    public String describe(NativeContext nctx){
        return String.format("Void(%s)", defined ? "undefined" : "null");
    }

    public boolean isDefined(){
        return this.defined;
    }

    @Override
    public boolean isVoid(){
        return true;
    }

}
