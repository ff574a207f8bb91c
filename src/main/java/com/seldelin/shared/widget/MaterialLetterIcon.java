/*
 * onDraw paints the filled shape, then an optional stroked border of the same shape, then the
 * letters. When a border is set, the shape bounds are inset by half its width. Each setter stores
 * its value, or a paint color, and invalidates. The setters that affect the text go through
 * updateLetter, which rebuilds the shown letters from the raw text kept in originalLetter. Builder
 * holds the same defaults as the view.
 */
package com.seldelin.shared.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * A shape (circle, rectangle or rounded rectangle) filled with a color, with one or more letters
 * of a text (or the initials of its words) centred on it.
 */
public class MaterialLetterIcon extends View
{
	public enum Shape
	{
		CIRCLE, RECT, ROUND_RECT
	}

	/**
	 * Settings of an icon; its fields are copied to the icon through the setters.
	 */
	public static class Builder
	{
		public final Context context;
		public Shape shapeType = Shape.CIRCLE;
		public int shapeColor = Color.BLACK;
		public boolean border = false;
		public int borderColor = Color.WHITE;
		/**
		 * borderSize is in pixels, because it is used directly as the stroke width.
		 */
		public int borderSize = 2;
		public int letterColor = Color.WHITE;
		/**
		 * letterSize is in sp and is used only when neither letterSizeRatio nor letterSizePx is
		 * positive.
		 */
		public int letterSize = 26;
		public int letterSizePx = 0;
		public float letterSizeRatio = 0;
		public int lettersNumber = 1;
		public boolean initials = false;
		public int initialsNumber = 2;
		public float roundRectRx = 8;
		public float roundRectRy = 8;

		public Builder(Context context)
		{
			this.context = context;
		}
	}

	/**
	 * The shape, border and letter colors exist only in these paints, which the color setters
	 * change directly.
	 */
	public final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Rect textBounds = new Rect();
	public final RectF shapeBounds = new RectF();

	public Shape shapeType = Shape.CIRCLE;
	public boolean border;
	public int borderSize = 2;
	/**
	 * letter is the string that is drawn, derived from originalLetter by updateLetter; null or
	 * empty draws no text.
	 */
	public String letter;
	public String originalLetter;
	public int letterSize = 26;
	public int letterSizePx;
	public float letterSizeRatio;
	public int lettersNumber = 1;
	public boolean initials;
	public int initialsNumber = 2;
	public float roundRectRx = 8;
	public float roundRectRy = 8;

	public MaterialLetterIcon(Context context)
	{
		super(context);
		init();
	}

	public MaterialLetterIcon(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public final void init()
	{
		shapePaint.setStyle(Paint.Style.FILL);
		shapePaint.setColor(Color.BLACK);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		letterPaint.setColor(Color.WHITE);
		letterPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// The stroke is centred on the shape's edge, so a 4px border insets the shape by 2px on
		// each side and is not clipped.
		float half = border ? borderSize / 2f : 0;
		shapeBounds.set(half, half, width - half, height - half);
		drawShape(canvas, shapePaint);
		if(border)
		{
			borderPaint.setStrokeWidth(borderSize);
			drawShape(canvas, borderPaint);
		}
		if(letter != null && !letter.isEmpty())
		{
			letterPaint.setTextSize(getLetterTextSize(Math.min(width, height)));
			letterPaint.getTextBounds(letter, 0, letter.length(), textBounds);
			// CENTER alignment centres the text horizontally; the baseline is moved down by half
			// the glyph height so the letters sit around the vertical middle.
			canvas.drawText(letter, width / 2f, height / 2f + textBounds.height() / 2f, letterPaint);
		}
	}

	public final void drawShape(Canvas canvas, Paint paint)
	{
		switch(shapeType)
		{
			case CIRCLE:
				canvas.drawOval(shapeBounds, paint);
				break;
			case ROUND_RECT:
				canvas.drawRoundRect(shapeBounds, roundRectRx, roundRectRy, paint);
				break;
			// RECT falls into this default branch.
			default:
				canvas.drawRect(shapeBounds, paint);
				break;
		}
	}

	public final float getLetterTextSize(int side)
	{
		// The ratio comes first, then the pixel size, then the sp size. On a 48px side a ratio of
		// 0.5 gives 24px, whatever letterSizePx holds.
		if(letterSizeRatio > 0)
		{
			return side * letterSizeRatio;
		}
		if(letterSizePx > 0)
		{
			return letterSizePx;
		}
		// 26 sp at a scaled density of 2 gives 52px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, letterSize, getResources().getDisplayMetrics());
	}

	/**
	 * The shown letters: the first letter of each of the first initialsNumber words when initials
	 * is set, else the first lettersNumber letters; upper case.
	 */
	public final void updateLetter()
	{
		String text = originalLetter == null ? null : originalLetter.trim();
		// A blank or null text clears the letters, so onDraw draws the shape alone.
		if(text == null || text.isEmpty())
		{
			letter = null;
		}
		else if(initials)
		{
			StringBuilder builder = new StringBuilder();
			// The text is trimmed first, so splitting on whitespace gives no empty word and
			// codePointAt(0) always has a character.
			for(String word : text.split("\\s+"))
			{
				// The limit counts UTF-16 chars, so an initial outside the BMP uses two of them.
				// With initialsNumber 2, "ann marie smith" gives "AM".
				if(builder.length() >= initialsNumber)
				{
					break;
				}
				builder.appendCodePoint(word.codePointAt(0));
			}
			letter = builder.toString().toUpperCase(Locale.getDefault());
		}
		else
		{
			// Counting code points never splits a surrogate pair. lettersNumber 2 on "élan" gives
			// "ÉL", a text shorter than lettersNumber is taken whole, and 0 gives "", which onDraw
			// skips.
			letter = text.substring(0, text.offsetByCodePoints(0, Math.min(lettersNumber, text.codePointCount(0, text.length())))).toUpperCase(Locale.getDefault());
		}
		invalidate();
	}

	public void setShapeColor(int color)
	{
		shapePaint.setColor(color);
		invalidate();
	}

	public void setShapeType(Shape shapeType)
	{
		this.shapeType = shapeType;
		invalidate();
	}

	public void setBorder(boolean border)
	{
		this.border = border;
		invalidate();
	}

	public void setBorderColor(int color)
	{
		borderPaint.setColor(color);
		invalidate();
	}

	public void setBorderSize(int size)
	{
		this.borderSize = size;
		invalidate();
	}

	public void setLetter(String text)
	{
		this.originalLetter = text;
		// The raw text is kept so that later changes to initials or the counts can rebuild letter
		// from it.
		updateLetter();
	}

	public void setLetterColor(int color)
	{
		letterPaint.setColor(color);
		invalidate();
	}

	public void setLetterSize(int size)
	{
		this.letterSize = size;
		invalidate();
	}

	public void setLetterSizePx(int size)
	{
		this.letterSizePx = size;
		invalidate();
	}

	public void setLetterSizeRatio(float ratio)
	{
		this.letterSizeRatio = ratio;
		invalidate();
	}

	public void setLettersNumber(int number)
	{
		this.lettersNumber = number;
		updateLetter();
	}

	public void setInitials(boolean initials)
	{
		this.initials = initials;
		updateLetter();
	}

	public void setInitialsNumber(int number)
	{
		this.initialsNumber = number;
		updateLetter();
	}

	public void setRoundRectRx(float rx)
	{
		this.roundRectRx = rx;
		invalidate();
	}

	public void setRoundRectRy(float ry)
	{
		this.roundRectRy = ry;
		invalidate();
	}
}
