// Stands in for the unserved atools library's ArcButton: a plain button.
package com.gushenge.atools.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class ArcButton(context: Context, attrs: AttributeSet?) : Button(context, attrs)
