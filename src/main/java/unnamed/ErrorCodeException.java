/*
 * Exception that always passes code 1002 and the caller's message to CodedException.
 */
package unnamed;

public class ErrorCodeException
  extends CodedException
{
  public static final long serialVersionUID = -9016496369828887591L;
  
  public ErrorCodeException(String message)
  {
    super(1002, message);
  }
}
