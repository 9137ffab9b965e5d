/*
 * Marker subtype of Tag that adds no members of its own.
 */
package unnamed;

public interface LoadSpecTag
  extends Tag
{
}
