"""Rewrites the android.support references of the classes below a folder to their androidx/material names."""
import pathlib, struct, sys

MAP = [("android/support/annotation/", "androidx/annotation/"),
       ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
       ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
       ("android/support/v4/app/", "androidx/fragment/app/"),
       ("android/support/v4/content/", "androidx/core/content/"),
       ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
       ("android/support/v4/view/", "androidx/core/view/"),
       ("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
       ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView")]
SIZES = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}

for path in pathlib.Path(sys.argv[1]).rglob("*.class"):
    data = path.read_bytes()
    out, i, k, count = bytearray(data[:10]), 10, 1, struct.unpack(">H", data[8:10])[0]
    while k < count:
        tag = data[i]
        if tag == 1:
            n = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + n].decode("latin1")
            for old, new in MAP:
                text = text.replace(old, new)
            if "android/support/" in text:
                sys.exit(f"{path}: no androidx name for {text}")
            out += b"\1" + struct.pack(">H", len(text)) + text.encode("latin1")
            i += 3 + n
        else:
            out += data[i:i + SIZES[tag]]
            i += SIZES[tag]
            k += tag in (5, 6)
        k += 1
    path.write_bytes(out + data[i:])
