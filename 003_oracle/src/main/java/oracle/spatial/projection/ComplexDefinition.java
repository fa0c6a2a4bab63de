/*
 * Holds a complex number as two doubles and gives arithmetic that returns new ComplexDefinition
 * objects, leaving both operands unchanged. A null argument to add, subtract, multiply or divide
 * yields a copy of this number. divide multiplies by the inverse from invert, so dividing by zero
 * returns null.
 */
package oracle.spatial.projection;

/**
 * 
 * Class for complex number support
 * 
 *
 */
public class ComplexDefinition
{

  double    real = 0;
  double    imag = 0;

  public ComplexDefinition()
  {
  }

  public ComplexDefinition(double real, double imag)
  {
    this.real = real;
    this.imag = imag;
  }

  public void init(double real, double imag)
  {
    this.real = real;
    this.imag = imag;

  }

  public double getReal()
  {
    return real;
  }

  public void setReal(double real)
  {
    this.real = real;
  }

  public double getImag()
  {
    return imag;
  }

  public void setImag(double imag)
  {
    this.imag = imag;
  }

  /**
   * Compares both parts with ==, so no tolerance is applied.
   */
  public boolean isEqual(ComplexDefinition cd)
  {
    if (cd == null)
      return false;
    if ((real == cd.real) && (imag == cd.imag))
      return true;

    return false;
  }

  public ComplexDefinition add(ComplexDefinition cd)
  {
    if (cd == null)
      return new ComplexDefinition(real, imag);

    ComplexDefinition temp = new ComplexDefinition();
    temp.real = this.real + cd.real;
    temp.imag = this.imag + cd.imag;
    return temp;
  }

  public ComplexDefinition subtract(ComplexDefinition cd)
  {

    if (cd == null)
      return new ComplexDefinition(real, imag);

    ComplexDefinition temp = new ComplexDefinition();
    temp.real = this.real - cd.real;
    temp.imag = this.imag - cd.imag;
    return temp;
  }

  public ComplexDefinition multiply(ComplexDefinition cd)
  {

    if (cd == null)
      return new ComplexDefinition(real, imag);

    ComplexDefinition temp = new ComplexDefinition();
    // Example: (1+2i)(3+4i) gives real 3-8 = -5 and imag 4+6 = 10.
    temp.real = (this.real * cd.real - this.imag * cd.imag);
    temp.imag = (this.real * cd.imag + this.imag * cd.real);
    return temp;
  }

  /**
   * Scales by a real factor by multiplying with d+0i.
   */
  public ComplexDefinition multiplyN(double d)
  {
    ComplexDefinition temp = new ComplexDefinition(d, 0);
    return multiply(temp);
  }

  public double Norm()
  {
    return Math.sqrt((this.real * this.real) + (this.imag * this.imag));
  }

  /**
   * Returns the conjugate divided by the squared modulus, and returns null for 0+0i instead of
   * dividing by zero. Example: 3+4i inverts to 0.12-0.16i.
   */
  public ComplexDefinition invert()
  {
    double r = real;
    double i = imag;
    if ((real == 0) && (imag == 0))
      return null;
    ComplexDefinition res = new ComplexDefinition(r / (r * r + i * i), -i / (r * r + i * i));
    return res;
  }

  public ComplexDefinition divide(ComplexDefinition cd)
  {

    if (cd == null)
      return new ComplexDefinition(real, imag);

    ComplexDefinition inv = cd.invert();
    if (inv == null)
      return null;
    return this.multiply(inv);
  }

}
