/*
 * Carries a message id, a facility and arguments, and builds its text only when asked, by looking
 * the id up in the facility's message bundle for a locale. All public constructors funnel into one
 * private constructor, which settles the facility and the arguments once.
 */
package oracle.cluster.mgmtcommon;

import java.util.Locale;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList.FacilityList;

/**
 * An error of the management repository tools, keyed by a message id. Without a facility the id
 * belongs to the facility of the loaded module (MgmtDBModule.loadModule), so "1141" is a Mgtua
 * message under mgmtua and a Mgtca message under mgmtca. Without an argument the message's field is
 * the cause's: its arguments (such as the database's answer), or its message.
 */
public class MgmtDBException extends Exception
{
  private final String m_id;
  private final FacilityList m_facility;
  private final Object[] m_args;

  public MgmtDBException(String id)
  {
    this(id, null, null, (Throwable) null);
  }

  public MgmtDBException(String id, Throwable cause)
  {
    this(id, null, null, cause);
  }

  public MgmtDBException(String id, FacilityList facility)
  {
    this(id, null, facility, (Throwable) null);
  }

  public MgmtDBException(String id, FacilityList facility, Throwable cause)
  {
    this(id, null, facility, cause);
  }

  public MgmtDBException(String id, Throwable cause, FacilityList facility)
  {
    this(id, null, facility, cause);
  }

  public MgmtDBException(String id, Object arg)
  {
    this(id, arg, null, (Throwable) null);
  }

  public MgmtDBException(String id, Object arg, FacilityList facility)
  {
    this(id, arg, facility, (Throwable) null);
  }

  public MgmtDBException(String id, Object arg, Throwable cause)
  {
    this(id, arg, null, cause);
  }

  private MgmtDBException(String id, Object arg, FacilityList facility, Throwable cause)
  {
    super(id, cause);
    m_id = id;
    // The module's facility is read at construction, so a later loadModule does not change this
    // exception.
    m_facility = facility != null ? facility : MgmtDBModule.getFacility();
    // An Object[] argument is used as the whole list, and any other argument becomes a one-element
    // list. With no argument, a wrapped MgmtDBException lends its arguments and any other cause
    // lends its localized message; with neither, there are no arguments.
    m_args = arg instanceof Object[] ? (Object[]) arg : arg != null ? new Object[] { arg }
        : cause instanceof MgmtDBException ? ((MgmtDBException) cause).m_args
        : cause != null ? new Object[] { cause.getLocalizedMessage() } : null;
  }

  public String getID()
  {
    return m_id;
  }

  public FacilityList getFacility()
  {
    return m_facility;
  }

  @Override
  public String getMessage()
  {
    // The Throwable detail is only the id; this override takes the text from the bundle in the
    // default locale.
    return getLocalizedMessage(Locale.getDefault());
  }

  public String getLocalizedMessage(Locale locale)
  {
    MessageBundle bundle = MessageBundle.getMessageBundle(m_facility, locale);
    return m_args == null ? bundle.getMessage(m_id, true) : bundle.getMessage(m_id, true, m_args);
  }
}
