local x = 100

function nextX()
    x = (x + 4) % 1100
    return x
end
