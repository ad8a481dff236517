/*
 * Mutable pair of double coordinates, 0 and 0 until setPosition sets both.
 */
package ObveLia;

public class PointD
{
        private double x;
        private double y;

        public void setPosition( double x, double y )
        {
                this.x = x;
                this.y = y;
        }

        public double getX()
        {
                return this.x;
        }

        public double getY()
        {
                return this.y;
        }
}
