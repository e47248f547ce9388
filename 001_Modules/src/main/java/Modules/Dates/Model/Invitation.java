package Modules.Dates.Model;

/**
 * Einladung bzw. Hinweis zu einem Termin, der als E-Mail an das Mail-Modul gesendet wird.
 */
public class Invitation {
  // Betreff und Text der E-Mail
  private String subject = "";
  /**
   * Both fields start as empty strings; the setters store null unchanged.
   */
  private String emailText = "";

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getEmailText() {
    return emailText;
  }

  public void setEmailText(String emailText) {
    this.emailText = emailText;
  }
}
