/*
 * Lost-render-process detail: whether it crashed, and renderer priority at exit.
 */
package unnamed;

public abstract class RenderProcessGoneDetail
{
  public abstract boolean didCrash();
  
  public abstract int rendererPriorityAtExit();
}
