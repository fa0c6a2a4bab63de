/*
 * Bases a style on a StyleModel bean. The definition is produced from the bean, and a clone gets a
 * separate bean, so changing one copy's model leaves the other alone.
 */
package oracle.sdovis.style;

import java.util.Hashtable;

import oracle.mapviewer.share.style.StyleModel;
import oracle.sdovis.StyleCache;

/**
 * A style drawn from one kind of model (its Java-Bean, M): the model, the definition (the model's
 * XML text) and a copy of the style, which has a copy of the model.
 */
public abstract class ModelStyle<M extends StyleModel> implements Style
{
  static final long serialVersionUID = 1L;

  protected M bean = null;

  @SuppressWarnings("unchecked")
  public Object clone()
  {
    try {
      // super.clone copies fields shallowly, so the bean is cloned next. A null bean throws
      // NullPointerException here.
      ModelStyle<M> s = (ModelStyle<M>) super.clone();
      s.bean = (M) bean.clone();
      return s;
    } catch (CloneNotSupportedException e) {
      // Reached only if the class is not Cloneable.
      throw new InternalError(e.toString());
    }
  }

  public String getDefinition()
  {
    // Built from the bean on every call, so it reflects later changes to the model.
    return bean.toXMLString();
  }

  public StyleModel getModel()
  {
    return bean;
  }

  // by default the style has no member styles to look up

  public boolean resolveStyles(StyleCache sc, Hashtable dynaStyles)
  {
    return true;
  }

  public boolean refreshResolvedStyles(StyleCache sc, Hashtable dynaStyles)
  {
    return true;
  }
}
